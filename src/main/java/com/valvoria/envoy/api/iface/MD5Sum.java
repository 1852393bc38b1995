/*
 * Reads the md5sum property from every envoy.properties resource visible to the class loader,
 * returning NOT FOUND when the key is missing or loading fails.
 */
package com.valvoria.envoy.api.iface;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

public class MD5Sum 
{
	private static final String DEFAULT_PROPERTIES_FILE = "envoy.properties";
	private static final String MD5SUM = "md5sum";
	private String propertiesFile;
	 
	/**
	 * Package-private, so code in the same package can read a different resource name.
	 */
	MD5Sum(String propertiesFile) 
	{
		this.propertiesFile = propertiesFile;
	}
	 
	public MD5Sum()
	{
		this(DEFAULT_PROPERTIES_FILE);
	}
	 
	Properties loadProperties(String propertiesFile) throws IOException 
	{
		Properties properties = new Properties();
		Enumeration<URL> resources = getClass().getClassLoader().getResources(propertiesFile);
		 
		while (resources.hasMoreElements()) 
		{
			// All matching resources load into one Properties object, so when several define
			// md5sum the last one loaded wins.
			properties.load(resources.nextElement().openStream());
		}
		return properties;
	}
	 
	public String getMD5Sum() 
	{
		Properties properties = null;
		String mySum = "NOT FOUND";
		try 
		{
			properties = loadProperties(propertiesFile);
		} 
		catch (IOException ioe) 
		{
			// The IOException is only printed; properties stays null and the NOT FOUND default is
			// returned.
			ioe.printStackTrace();
		}
		if (properties != null) 
		{
			mySum = properties.getProperty(MD5SUM, mySum);
		}
		return mySum;
	}
}
