/* Stand-in for the Bukkit API (stubs/): not the real Bukkit, only what BlockLogger calls. */
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * YAML settings read with SnakeYAML. Paths are dotted ("a.b" is key b under key a); a key missing
 * here is read from the defaults.
 */
public class FileConfiguration {
	private final Object values;
	private final FileConfiguration defaults;
	
	public FileConfiguration(InputStream yaml, FileConfiguration defaults) {
		this.values = new Yaml().load(yaml);
		this.defaults = defaults;
	}
	
	private Object get(String path) {
		Object value = values;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value == null && defaults != null ? defaults.get(path) : value;
	}
	
	private List<?> getList(String path) {
		Object value = get(path);
		return value instanceof List ? (List<?>) value : Collections.emptyList();
	}
	
	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}
	
	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}
	
	public List<Integer> getIntegerList(String path) {
		List<Integer> list = new ArrayList<Integer>();
		for (Object value : getList(path)) {
			if (value instanceof Number) {
				list.add(((Number) value).intValue());
			}
		}
		return list;
	}
	
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		for (Object value : getList(path)) {
			list.add(String.valueOf(value));
		}
		return list;
	}
}
