package dev.sybevio.reset;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/** Paquete que envía al cliente el texto del temporizador como un Component. */
public record TimerPayload(Component text) implements CustomPacketPayload {

    /**
     * The channel identifier is "<mod id>:timer". A client must register this same type to accept
     * the packet.
     */
    public static final CustomPacketPayload.Type<TimerPayload> TYPE =
            new CustomPacketPayload.Type<>(
                    Identifier.fromNamespaceAndPath(SybevioReset.MOD_ID, "timer"));

    /**
     * The payload is just the Component in its vanilla network form, which needs a registry-aware
     * buffer.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TimerPayload> CODEC =
            ComponentSerialization.STREAM_CODEC.map(TimerPayload::new, TimerPayload::text);

    @Override
    public CustomPacketPayload.Type<TimerPayload> type() {
        return TYPE;
    }

    /** Cierto solo si el cliente tiene registrado el canal del temporizador. */
    static boolean canSend(ServerPlayer player) {
        return ServerPlayNetworking.canSend(player, TYPE);
    }

    /** Envía el texto del temporizador al jugador. */
    static void send(ServerPlayer player, Component text) {
        // Does no channel check of its own.
        ServerPlayNetworking.send(player, new TimerPayload(text));
    }
}
