/*
 * Builds a release string of the form version_os.arch. getVersion loads every envoy.properties
 * resource on the class path and asks getVersionNumber for the version. That version comes from
 * the package's implementation version, otherwise from the properties, otherwise from Development,
 * with any revision appended. Host then supplies the OS and the JVM bitness.
 */
package com.valvoria.envoy.api.iface;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Class to read the implementation version number
 * 
 *
 */
public class Version 
{
	private static final String DEFAULT_PROPERTIES_FILE = "envoy.properties";
	private static final String ARCHITECTURE_32 = "x86";
	private static final String ARCHITECTURE_64 = "x64";
	private static final String OS_NAME_LINUX = "linux";
	private static final String OS_NAME_WINDOWS = "windows";
	private static final String KEY_VERSION = "version";
	private static final String DEFAULT_VERSION = "Development";
	private static final String KEY_REVISION = "revision";
	private String propertiesFile;
	
	/**
	 * Package-private, so code in the same package can read a different resource name.
	 */
	Version(String propertiesFile) 
	{
		this.propertiesFile = propertiesFile;
	}
	 
	public Version()
	{
		this(DEFAULT_PROPERTIES_FILE);
	}
	 
	Properties loadProperties(String propertiesFile) throws IOException 
	{
		Properties properties = new Properties();
		Enumeration<URL> resources = 
				getClass().getClassLoader().getResources(propertiesFile);
		 
		while (resources.hasMoreElements()) 
		{
			// Later resources override earlier ones that define the same key.
			properties.load(resources.nextElement().openStream());
		}
		return properties;
	}
	
	String getImplementationVersion()
	{
		return this.getClass().getPackage().getImplementationVersion();
	}
	
	String getVersionNumber(Properties properties)
	{
		String implementationVersion = getImplementationVersion();
		String versionValue = null;
		String revisionValue = null;
		String versionNumber;
		if (properties != null) 
		{
			versionValue = properties.getProperty(KEY_VERSION, null);
			revisionValue = properties.getProperty(KEY_REVISION, null);
		}
		// Example: with no implementation version, and version=2.1 and revision=45 in the
		// properties, the result is 2.1+45.
		if (implementationVersion != null)
		{
			versionNumber = implementationVersion;
		}
		else if (versionValue != null)
		{
			versionNumber = versionValue;
		}
		else
		{
			versionNumber = DEFAULT_VERSION;
		}
		// The revision is appended even when the version came from the manifest or from the
		// Development default, for example Development+45.
		if (revisionValue != null)
		{
			versionNumber += "+"+revisionValue;
		}
		return versionNumber;
	}
	
	/**
	 * Method to qualify the release version.
	 * 
	 * @return The version, formatted as <version>_<os>.<arch>. The version
	 * number is taken from the package's implementation version if present,
	 * otherwise from the properties file, otherwise it is Development. A
	 * revision from the properties file is appended after a "+".
	 */
	public String getVersion() 
	{		 
		Properties properties = null;
		try 
		{
			properties = loadProperties(propertiesFile);
		} 
		catch (IOException ioe) 
		{}
		String versionNumber= getVersionNumber(properties);
		String architecture = Host.isJvm32Bit() ? ARCHITECTURE_32 : ARCHITECTURE_64;
		// Any OS other than Linux is labelled windows. For example, 2.1+45 on a 64-bit JVM under
		// Linux gives 2.1+45_linux.x64.
		String osName = Host.isLinux() ? OS_NAME_LINUX : OS_NAME_WINDOWS;
		return String.format("%s_%s.%s", versionNumber, osName, architecture);
	}
	 
}
