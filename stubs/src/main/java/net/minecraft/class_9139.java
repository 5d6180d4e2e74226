/** Stand-in for Minecraft 1.21.1's PacketCodec: writes a value to a buffer and reads it back. */
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Function;

public interface class_9139<B, V> {
	V decode(B buf);

	void encode(B buf, V value);

	/** A codec of two fields, in order. */
	static <B, V, T1, T2> class_9139<B, V> method_56435(class_9139<? super B, T1> codec1, Function<V, T1> getter1,
			class_9139<? super B, T2> codec2, Function<V, T2> getter2, BiFunction<T1, T2, V> constructor) {
		return new class_9139<>() {
			@Override
			public V decode(B buf) {
				T1 first = codec1.decode(buf);
				return constructor.apply(first, codec2.decode(buf));
			}

			@Override
			public void encode(B buf, V value) {
				codec1.encode(buf, getter1.apply(value));
				codec2.encode(buf, getter2.apply(value));
			}
		};
	}

	/** This codec seen through a conversion. */
	default <O> class_9139<B, O> method_56432(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
		class_9139<B, V> inner = this;
		return new class_9139<>() {
			@Override
			public O decode(B buf) {
				return to.apply(inner.decode(buf));
			}

			@Override
			public void encode(B buf, O value) {
				inner.encode(buf, from.apply(value));
			}
		};
	}
}
