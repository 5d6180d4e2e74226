/*
 * Builds the mod's chat components: translatable texts fall back to Spanish strings read once from
 * the bundled es_es.json, and a non-empty custom template replaces the translation. configured
 * chooses between the two paths; format fills {name} markers in a custom template with components.
 */
package dev.sybevio.reset;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

final class Messages {
	private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\w+)}");
	private static final String PREFIX = "sybevio_reset.";
	/** Textos de assets/sybevio_reset/lang/es_es.json, usados como respaldo para clientes sin el mod. */
	private static final Map<String, String> SPANISH = loadSpanish();

	private Messages() {
	}

	static MutableComponent translated(String key, Object... args) {
		return Component.translatableWithFallback(PREFIX + key, SPANISH.get(PREFIX + key), args);
	}

	static MutableComponent configured(String custom, String key, Map<String, Component> values, String... order) {
		if (!custom.isEmpty()) return format(custom, values);
		// Translations take positional arguments, so order picks which map entries fill them, e.g.
		// order cause, attempt, time gives args [cause, attempt, time].
		return translated(key, Arrays.stream(order).map(values::get).toArray());
	}

	private static Map<String, String> loadSpanish() {
		try (InputStream in = Messages.class.getResourceAsStream("/assets/sybevio_reset/lang/es_es.json")) {
			if (in == null) throw new IOException("es_es.json no está en el jar");
			return new Gson().fromJson(
				new InputStreamReader(in, StandardCharsets.UTF_8),
				new TypeToken<Map<String, String>>() {
				}.getType());
		} catch (IOException e) {
			SybevioReset.LOGGER.error("No se pudo leer el español; quien no tenga el mod verá las claves de traducción", e);
			// An empty map gives every key a null fallback.
			return Map.of();
		}
	}

	/**
	 * Copia literal sin interpretar & y § del usuario. Cada marcador puede
	 * usarse varias veces; los que no tienen valor quedan como texto.
	 */
	static MutableComponent format(String template, Map<String, Component> values) {
		MutableComponent result = Component.empty();
		Matcher matcher = PLACEHOLDER.matcher(template);
		int textStart = 0;
		while (matcher.find()) {
			Component value = values.get(matcher.group(1));
			// An unknown marker leaves textStart unmoved, so it is copied later as plain text
			// together with the text around it.
			if (value == null) continue;
			// For "Hi {player}!" this appends "Hi ", then the value, and sets textStart to 11; the
			// trailing "!" is appended after the loop.
			if (matcher.start() > textStart) result.append(template.substring(textStart, matcher.start()));
			result.append(value);
			textStart = matcher.end();
		}
		if (textStart < template.length()) result.append(template.substring(textStart));
		return result;
	}
}
