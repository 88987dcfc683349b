// Stand-in for the Bukkit API; SnakeYAML does the YAML work.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration
{
	private Map<String, Object> values = new LinkedHashMap<>();
	public void load(File file) throws IOException, InvalidConfigurationException
	{
		try (InputStream in = new FileInputStream(file))
		{
			Map<String, Object> loaded = new Yaml().load(in);
			if (loaded != null) values = loaded;
		}
		catch (YAMLException e)
		{
			throw new InvalidConfigurationException(e);
		}
	}
	public void save(File file) throws IOException
	{
		try (Writer out = Files.newBufferedWriter(file.toPath()))
		{
			new Yaml().dump(values, out);
		}
	}
	public String getString(String key)
	{
		// Casts, so a non-string value throws; Bukkit returns its toString().
		return (String) values.get(key);
	}
	public List<String> getStringList(String key)
	{
		List<String> list = new ArrayList<>();
		if (values.get(key) instanceof List) for (Object entry : (List<?>) values.get(key)) list.add(String.valueOf(entry));
		return list;
	}
	public void set(String key, Object value)
	{
		if (value == null) values.remove(key);
		else values.put(key, value);
	}
	public Set<String> getKeys(boolean deep)
	{
		// Ignores deep and returns the live key set; Bukkit returns a new set.
		return values.keySet();
	}
}
