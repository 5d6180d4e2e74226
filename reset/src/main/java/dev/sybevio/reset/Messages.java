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

import net.minecraft.class_2561;
import net.minecraft.class_5250;

/**
 * The mod's messages: each can be replaced by a text in the config (with {name} placeholders); otherwise the
 * translation key is used, with the bundled Spanish as the fallback text.
 */
final class Messages {
	/** A name between braces: {name}. */
	private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\w+)}");
	/** The translation keys' namespace. */
	private static final String PREFIX = SybevioReset.MOD_ID + '.';

	/** The bundled Spanish, read from the jar at startup; the fallback text for clients without the mod. */
	private static final Map<String, String> SPANISH = loadSpanish();

	private Messages() {
	}

	/** A translatable message with the bundled Spanish as fallback. */
	static class_5250 translated(String key, Object... args) {
		// The fallback is null when the key is missing from the bundled file or the file couldn't
		// be read.
		return class_2561.method_48322(PREFIX + key, SPANISH.get(PREFIX + key), args);
	}

	/** The message: the config's text when there's one (formatted), the translated default otherwise. */
	static class_5250 configured(String custom, String key, Map<String, class_2561> values, String... order) {
		// An empty custom text means the translation is used. order lists the placeholder names in
		// the order the translation's arguments expect; a name missing from values becomes a null
		// argument.
		return !custom.isEmpty() ? format(custom, values) : translated(key, Arrays.stream(order).map(values::get).toArray());
	}

	/** Reads the bundled Spanish; an empty map if it can't be read. */
	private static Map<String, String> loadSpanish() {
		try (InputStream in = Messages.class.getResourceAsStream("/assets/sybevio_reset/lang/es_es.json")) {
			// getResourceAsStream gives null for a missing resource. The IOException routes that
			// case into the same logging and empty-map fallback.
			if (in == null) {
				throw new IOException("es_es.json no está en el jar");
			}
			return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
					new TypeToken<Map<String, String>>() {
					}.getType());
		} catch (IOException e) {
			SybevioReset.LOGGER.error("No se pudo leer el español; quien no tenga el mod verá las claves de traducción", e);
			return Map.of();
		}
	}

	/**
	 * Replaces the {placeholders} with the given components, keeping their style, between the literal parts of
	 * the text. Unknown placeholders stay as text.
	 */
	static class_5250 format(String template, Map<String, class_2561> values) {
		class_5250 out = class_2561.method_43473();
		Matcher matcher = PLACEHOLDER.matcher(template);
		int last = 0;
		while (matcher.find()) {
			class_2561 value = values.get(matcher.group(1));
			// last is not advanced here, so the unknown "{name}" is copied as part of the next
			// literal piece.
			if (value == null) { // unknown placeholder: stays as it is in the text
				continue;
			}
			// Literal pieces are appended only when non-empty, so adjacent placeholders add no
			// empty parts.
			if (matcher.start() > last) {
				out.method_27693(template.substring(last, matcher.start()));
			}
			out.method_10852(value);
			last = matcher.end();
		}
		// This appends whatever follows the last replaced placeholder, including trailing unknown
		// placeholders.
		if (last < template.length()) {
			out.method_27693(template.substring(last));
		}
		return out;
	}
}
