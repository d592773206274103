// Stand-in for Minecraft's Component: a literal text or a translation key shown through the en_us lang files.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

public class Component {
	private static final Map<String, JsonObject> LANG = new ConcurrentHashMap<>();
	@Nullable
	private final String key;
	private final String text;
	private final Object[] args;

	private Component(@Nullable String key, String text, Object[] args) {
		this.key = key;
		this.text = text;
		this.args = args;
	}

	public static Component translatable(String key, Object... args) {
		return new Component(key, key, args);
	}

	public static Component literal(String text) {
		return new Component(null, text, new Object[0]);
	}

	public String getString() {
		if (key == null) {
			return text;
		}
		String pattern = key;
		// Searches the en_us file of each key segment in turn, not Minecraft's loaded language.
		for (String namespace : key.split("\\.")) {
			JsonObject lang = LANG.computeIfAbsent(namespace, Component::loadLang);
			if (lang.has(key)) {
				pattern = lang.get(key).getAsString();
				break;
			}
		}
		StringBuilder out = new StringBuilder();
		int from = 0, arg = 0;
		// Fills only bare %s placeholders in order, unlike Minecraft, which also takes %1$s forms
		// and %%.
		for (int at = pattern.indexOf("%s"); at >= 0 && arg < args.length; at = pattern.indexOf("%s", from)) {
			Object value = args[arg++];
			out.append(pattern, from, at).append(value instanceof Component component ? component.getString() : String.valueOf(value));
			from = at + 2;
		}
		return out.append(pattern.substring(from)).toString();
	}

	private static JsonObject loadLang(String namespace) {
		try (InputStream in = Component.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
			return in == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
