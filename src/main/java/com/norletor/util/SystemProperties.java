package com.norletor.util;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Properties;

public class SystemProperties {

    /**
     * Read once when the class loads; later changes to these system properties are not seen.
     */
    final public static String OSNAME = System.getProperty("os.name");
    final public static String OS_VERSION = System.getProperty("os.version");
    final public static String MRJ_VERSION = System.getProperty("mrj.version");
    final public static String JVM_VERSION = System.getProperty("java.vm.version");
    
    public static String DEFAULT_BROWSER_KEY = "DefaultBrowser";
    
    /**
     * Holds either a java.util.prefs node reached by reflection, or a PreferencesHandlerMac or
     * PreferencesHandlerProp; null until initializePrefsHandler succeeds.
     */
    private static Object m_prefsHandler = null;
    
    private static VersionNumber m_jvmVersionNumber = null;
    private static VersionNumber m_osVersionNumber = null;
    /**
     * Keys are the callers' version strings, values their parsed VersionNumber; entries are never
     * removed.
     */
    private static Hashtable m_JVMversions = new Hashtable();
    private static Hashtable m_OSversions = new Hashtable();
    private static Boolean m_isQTJavaInstalled = null;
    
    
    /*** QuickTime ****/
    public static boolean isQTJavaInstalled() {
    	// null means the lookup has not run yet; the first Class.forName result is kept from then
    	// on.
    	if(m_isQTJavaInstalled == null) {
	        try {
	            Class.forName("quicktime.QTSession");
	            m_isQTJavaInstalled = new Boolean(true);
	        } catch (Exception e) {
	        	m_isQTJavaInstalled = new Boolean(false);
	        }
    	}
        return m_isQTJavaInstalled.booleanValue();
    }
    
    /**** String OS version ****/
    
    /**
     *  Returns the OS version
     * 
     * @return value of the OS "os.version" property
     */
    public static String getOSVersion() {
        return OS_VERSION;
    }
    
    /**
     *  Returns the OS Version number
     * 
     * @return OS version number
     * 
     * @see getOSVersion()
     */
    public static VersionNumber getOSVersionNumber() {
        // Parsed once and cached. A failed parse leaves the field null, so each later call parses
        // and prints the error again, and every comparison method then returns false.
        if (m_osVersionNumber == null) {
            try {
                m_osVersionNumber = new VersionNumber(OS_VERSION);
            } catch (NumberFormatException ex) {
                System.err.println("ERROR: Couldn't create version number.\n" +
                                   "Version string is: " + OS_VERSION);
            }    
        }
        
        return m_osVersionNumber;
    }
    
    /**
     *  Compare current OS version number to the input one<p>
     * 
     * @param version    version to compare against
     * @return true if current version is higher than input version
     *         false otherwise
     * @see getOSVersionNumber()
     */
    public static boolean isOSVersionGreaterThan(String version)
                                        throws NumberFormatException {
        // Input strings are parsed once and kept in m_OSversions keyed by the string; a
        // NumberFormatException from a bad string propagates before anything is cached. With OS
        // version "10.4.11" and input "10.4" this returns true, since a present point release
        // outranks an absent one; "10.4.0" against "10.4" returns false, since an absent part
        // counts as 0.
        VersionNumber osVersionNumber = getOSVersionNumber();
        if (osVersionNumber != null) {
            Object versionTest = m_OSversions.get(version);
            if (versionTest == null) {
                versionTest = new VersionNumber(version);
                m_OSversions.put(version, versionTest);
            }
            // The cache holds only VersionNumber objects, so the cast in compareTo(Object) does
            // not throw for them.
            try {
                return (osVersionNumber.compareTo(versionTest) > 0);
            } catch (Exception e) {
                System.err.println("ERROR: This should never happen");
                e.printStackTrace();
            }
        } 

        // Also the result when the OS version itself could not be parsed, so this and
        // isOSVersionLessThanOrEqualTo can both be false for one input.
        return false;
    }    

    /**
     *  Compare current OS version number to the input one<p>
     * 
     *  An input value of 4.0.0_1 is considered <I>greater</I> 
     * than a current value of 4.0.0, for example.
     * 
     * @param version    version to compare against
     * @return true if current version is higher than or equal to input version
     *         false otherwise
     * @see getOSVersionNumber()
     */
    public static boolean isOSVersionGreaterThanOrEqualTo(String version)
                                        throws NumberFormatException {
        VersionNumber osVersionNumber = getOSVersionNumber();
        if (osVersionNumber != null) {
            Object versionTest = m_OSversions.get(version);
            if (versionTest == null) {
                versionTest = new VersionNumber(version);
                m_OSversions.put(version, versionTest);
            }
            try {
                return (osVersionNumber.compareTo(versionTest) >= 0);
            } catch (Exception e) {
                System.err.println("ERROR: This should never happen");
                e.printStackTrace();
            }
        }

        return false;
    }     
    
    /**
     *  Compare current OS version number to the input one<p>
     * 
     *  An input value of 4.0.0 is considered <I>smaller</I> 
     * than a current value of 5.0.0, for example.
     * 
     * @param version    version to compare against
     * @return true if current version is smaller than input version
     *         false otherwise
     * @see getOSVersionNumber()
     */
    public static boolean isOSVersionLessThan(String version)
                                        throws NumberFormatException {
        VersionNumber osVersionNumber = getOSVersionNumber();
        if (osVersionNumber != null) {
            Object versionTest = m_OSversions.get(version);
            if (versionTest == null) {
                versionTest = new VersionNumber(version);
                m_OSversions.put(version, versionTest);
            }
            try {
                return (osVersionNumber.compareTo(versionTest) < 0);
            } catch (Exception e) {
                System.err.println("ERROR: This should never happen");
                e.printStackTrace();
            }
        }

        return false;
    }   
    
    /**
     *  Compare current OS version number to the input one<p>
     * 
     * @param version    version to compare against
     * @return true if current version is smaller than or equals to input version
     *         false otherwise
     * @see getOSVersionNumber()
     */
    public static boolean isOSVersionLessThanOrEqualTo(String version)
                                        throws NumberFormatException {
        VersionNumber osVersionNumber = getOSVersionNumber();
        if (osVersionNumber != null) {
            Object versionTest = m_OSversions.get(version);
            if (versionTest == null) {
                versionTest = new VersionNumber(version);
                m_OSversions.put(version, versionTest);
            }
            try {
                return (osVersionNumber.compareTo(versionTest) <= 0);
            } catch (Exception e) {
                System.err.println("ERROR: This should never happen");
                e.printStackTrace();
            }
        } 
        return false;
    }     
    
    /**
     *  Compare current OS version number to the input one<p>
     * 
     * @param version    version to compare against
     * @return true if current version is equal to input version
     *         false otherwise
     * @see getOSVersionNumber()
     */
    public static boolean isOSVersionEqualTo(String version)
                                        throws NumberFormatException {
        VersionNumber osVersionNumber = getOSVersionNumber();
        if (osVersionNumber != null) {
            Object versionTest = m_OSversions.get(version);
            if (versionTest == null) {
                versionTest = new VersionNumber(version);
                m_OSversions.put(version, versionTest);
            }
            try {
                return (osVersionNumber.compareTo(versionTest) == 0);
            } catch (Exception e) {
                System.err.println("ERROR: This should never happen");
                e.printStackTrace();
            }
        }
        
        return false;
    }    
    
    /**** String JVM version ****/
    
    /**
     *  Returns the Java VM version
     * 
     * @return value of the JVM "java.vm.version" property
     */
    public static String getJVMVersion() {
        return JVM_VERSION;
    }
    
    /**
     *  Returns the version number of the actual JVM
     * 
     * @return JVM version number
     * 
     * @see getJVMVersion()
     */
    public static VersionNumber getJVMVersionNumber() {
        if (m_jvmVersionNumber == null) {
            try {
                m_jvmVersionNumber = new VersionNumber(JVM_VERSION);
            } catch (NumberFormatException ex) {
                System.err.println("ERROR: Couldn't create version number.\n" +
                                   "Version string is: " + JVM_VERSION);
            }
        }
        
        return m_jvmVersionNumber;
    }
    
    /**
     *  Compare current JVM version number to the input one<p>
     * 
     * @param version    version to compare against
     * @return true if current version is higher than input version
     *         false otherwise
     * @see getJVMVersionNumber()
     */
    public static boolean isJVMVersionGreaterThan (String version) 
                                        throws NumberFormatException {
        // Same caching and failure rules as the OS comparisons, with the parsed inputs kept in
        // m_JVMversions.
        VersionNumber jvmVersionNumber = getJVMVersionNumber();
        if (jvmVersionNumber != null) {
            Object versionTest = m_JVMversions.get(version);
            if (versionTest == null) {
                versionTest = new VersionNumber(version);
                m_JVMversions.put(version, versionTest);
            }
            try {
                return (jvmVersionNumber.compareTo(versionTest) > 0);
            } catch (Exception e) {
                System.err.println("ERROR: This should never happen");
                e.printStackTrace();
            }
        } 

        return false;
    }     
    
    /**
     *  Compare current JVM version number to the input one<p>
     * 
     *  An input value of 1.3.1_01 is considered <I>greater</I> 
     * than a current value of 1.3.1, for example.
     * 
     * @param version    version to compare against
     * @return true if current version is higher than or equal to input version
     *         false otherwise
     * @see getJVMVersionNumber()
     */
    public static boolean isJVMVersionGreaterThanOrEqualTo (String version) 
                                        throws NumberFormatException {
        VersionNumber jvmVersionNumber = getJVMVersionNumber();
        if (jvmVersionNumber != null) {
            Object versionTest = m_JVMversions.get(version);
            if (versionTest == null) {
                versionTest  = new VersionNumber(version);
                m_JVMversions.put(version, versionTest);
            }
            try {
                return (jvmVersionNumber.compareTo(versionTest) >= 0);
            } catch (Exception e) {
                System.err.println("ERROR: This should never happen");
                e.printStackTrace();
            }
        }
        return false;
    }  
    
    /**
     *  Compare current JVM version number to the input one<p>
     * 
     *  An input value of 1.3.1 is considered <I>smaller</I> 
     * than a current value of 1.3.2, for example.
     * 
     * @param version    version to compare against
     * @return true is current version is smaller than input version
     *         false otherwise
     * @see getJVMVersionNumber()
     */
    public static boolean isJVMVersionLessThan (String version) 
                                        throws NumberFormatException {
        VersionNumber jvmVersionNumber = getJVMVersionNumber();
        if (jvmVersionNumber != null) {
            Object versionTest = m_JVMversions.get(version);
            if (versionTest == null) {
                versionTest = new VersionNumber(version);
                m_JVMversions.put(version, versionTest);
            }
            try {
                return (jvmVersionNumber.compareTo(versionTest) < 0);
            } catch (Exception e) {
                System.err.println("ERROR: This should never happen");
                e.printStackTrace();
            }
        }
        return false;
    }    
    
    /**
     *  Compare current JVM version number to the input one<p>
     * 
     *  An input value of 1.3.1 is considered <I>smaller</I> 
     * than a current value of 1.3.2, for example.
     * 
     * @param version    version to compare against
     * @return true is current version is smaller than or equal to input version
     *         false otherwise
     * @see getJVMVersionNumber()
     */
    public static boolean isJVMVersionLessThanOrEqualTo (String version) 
        throws NumberFormatException {
        VersionNumber jvmVersionNumber = getJVMVersionNumber();
        if (jvmVersionNumber != null) {
            Object versionTest = m_JVMversions.get(version);
            if (versionTest == null) {
                versionTest = new VersionNumber(version);
                m_JVMversions.put(version, versionTest);
            }
            try {
                return (jvmVersionNumber.compareTo(versionTest) <= 0);
            } catch (Exception e) {
                System.err.println("ERROR: This should never happen");
                e.printStackTrace();
            }
        }
        return false;
    }      

    /**
     *  Compare current JVM version number to the input one<p>
     * 
     * @param version    version to compare against
     * @return true is current version is equal to input version
     *         false otherwise
     * @see getJVMVersionNumber()
     */
    public static boolean isJVMVersionEqualTo (String version)
                                        throws NumberFormatException {
        // A current version with a release number the input lacks still counts as equal: JVM
        // "1.4.2_05" against "1.4.2" gives 0 because only build numbers are then compared. "1.4.2"
        // against "1.4.2_05" gives less than.
        VersionNumber jvmVersionNumber = getJVMVersionNumber();
        if (jvmVersionNumber != null) {
            Object versionTest = m_JVMversions.get(version);
            if (versionTest == null) {
                versionTest = new VersionNumber(version);
                m_JVMversions.put(version, versionTest);
            }
            try {
                return (jvmVersionNumber.compareTo(versionTest) == 0);
            } catch (Exception e) {
                System.err.println("ERROR: This should never happen");
                e.printStackTrace();
            }
        }
        
        return false;
    }    

    /**
     *  Checks if the actual JVM if version 1.3
     *
     * @return true is current JVM if version 1.3.x,
     *         false otherwise
     */
    public static boolean isJVMVersion13 () {
        // Plain prefix test on the raw string, so it works even when the version cannot be parsed;
        // "1.3.1_01" matches both isJVMVersion13 and isJVMVersion131.
        return JVM_VERSION.startsWith("1.3");
    }

    /**
     *  Checks if the actual JVM if version 1.3.1
     *
     * @return true is current JVM if version 1.3.1x,
     *         false otherwise
     */
    public static boolean isJVMVersion131 () {
        return JVM_VERSION.startsWith("1.3.1");
    }

    /**
     *  Checks if the actual JVM if version 1.4
     *
     * @return true is current JVM if version 1.4.x,
     *         false otherwise
     */
    public static boolean isJVMVersion14 () {
        return JVM_VERSION.startsWith("1.4");
    }
    
    /**
     *  Checks if the actual JVM if version 1.4.1
     *
     * @return true is current JVM if version 1.4.1x,
     *         false otherwise
     */
    public static boolean isJVMVersion141 () {
        return JVM_VERSION.startsWith("1.4.1");
    }
    
    /**** Plateform Information *****/
    
    /**
     *  Verifies if the platform if Windows
     * 
     * @return true if OS Name contains "Windows",
     *         false otherwise
     */
    public static boolean isWindows() {
        // The platform tests are case-sensitive substring checks on os.name; "Windows XP" matches
        // here.
        return OSNAME.indexOf("Windows") >= 0;
    }
    
    /**
     *  Verifies if the platform is a Unix based one
     * 
     * @return true if platform is Linux, SGI, Sun or AIX,
     *         false otherwise
     */
    public static boolean isUnix() {
        // Mac OS X is not counted here; use isMacOSX for it.
        return isLinux() || isSgi() || isSunOS() || isAix();
    }
    
    /**
     *  Verifies if the platform is Sun OS
     * 
     * @return true if OS name contains "SunOS",
     *         false otherwise
     */
    public static boolean isSunOS() {
        return OSNAME.indexOf("SunOS") >= 0;       
    }
    
    /**
     *  Verifies if the platform is AIX
     * 
     * @return true if OS name contains "AIX",
     *         false otherwise
     */
    public static boolean isAix() {
        return OSNAME.indexOf("AIX") >= 0;
    }
    
    /**
     *  Verifies if the platform is SGI running Irix
     * 
     * @return true if OS name contains "Irix",
     *         false otherwise
     */
    public static boolean isSgi() {
        return OSNAME.indexOf("Irix") >= 0;
    }
    
    /**
     *  Verifies if the platform is Linux
     * 
     * @return true if OS name contains "Linux",
     *         false otherwise
     */
    public static boolean isLinux() {
        return OSNAME.indexOf("Linux") >= 0;
    }
    
    /**
     *  Verifies if the platform is MacOSX
     * 
     * @return true if OS name contains "Mac OS X",
     *         false otherwise
     */
    public static boolean isMacOSX() {
        return OSNAME.indexOf("Mac OS X") >= 0;
    }
    
    /**
     *  Verifies if the platform is Mac
     * 
     * @return true if mrj.version is not null ,
     *         false otherwise
     */
    public static boolean isMac() {
        // Depends only on mrj.version being set, not on os.name, so isMac and isMacOSX are
        // separate tests and can disagree.
        if (MRJ_VERSION != null) return true;
        return false;
    }
    
    /**
     *  Indicates if we should adjust the bounds of rectangles 
     * on this platform
     * 
     * @return true if running on MacOSX with a JVM older than 1.4 ?
     *         false otherwise
     */
    public static boolean adjustRectangleSize() {
        // isJVMVersionLessThan is false when the JVM version cannot be parsed, so no adjustment is
        // made then; off Mac OS X the version is never parsed.
        return isMacOSX() && isJVMVersionLessThan("1.4");
    }
    
    /**
     *  Indicates if we should compensate for use of antialiasing while using
     * the attributed string for drawings
     * 
     * @return true if running on MacOSX with a JVM version 1.4 (i.e more than
     *                equal to 1.4 and less than 1.5) ?
     *         false otherwise
     */
    public static boolean compensateForAntialiasing() {
        // A string prefix test rather than a parsed comparison, so any JVM_VERSION starting with
        // "1.4" qualifies even if it cannot be parsed.
        if (isMacOSX() && isJVMVersion14()) {
            return true;
        }
        return false;
    }
    
    /**** Miscellanea ****/
    
    /**
     *  Returns the monitor primary screen size
     * 
     * @return Size of the primary monitor screen 
     */
    public static Dimension getScreenSize () {
        if ( isMac()) {
            Dimension maxSize = Toolkit.getDefaultToolkit().getScreenSize();
            // Only the height is reduced by 25 pixels, and only when isMac is true; 1440x900
            // becomes 1440x875.
            maxSize.height -= 25;
            return maxSize;
        } else {
            return Toolkit.getDefaultToolkit().getScreenSize();
        }
    }

    /**
    	* Obtains the system environment variables.
    	* 
    	* @return		Returns the system and environment properties.
    	* 
    */
    public static Properties getEnvironmentVariables() {
        //Determine Windows or UNIX
        BufferedReader in = null;
        String key = "";
        String value = "";
        String variables = "";
        // Unlike OSNAME, a missing os.name defaults here to "Windows"; any name containing "Win"
        // selects cmd.
        String os = System.getProperties().getProperty("os.name", "Windows");
    	  int envVarEquals = -1;
    	  // System.getProperties returns the live property table, so each variable read is added
    	  // to the JVM's own properties as it is read, replacing any property of the same name.
    	  Properties envVars = System.getProperties();
    	  if(os.indexOf("Win") >= 0) 
            variables = "cmd /C set";
        else
            variables = "env";

        // Put the output of the "set" command into a BufferedReader.
    	  try {
    		    in = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec(variables).getInputStream()));
    		    // Extract the name and value pairs from the BufferedReader
            String line = in.readLine();
    		    while(line != null) {
                // Only the first '=' splits a line, so "A=b=c" gives key "A" and value "b=c".
                // Lines without '=' are skipped, and a line starting with '=' gives an empty key.
                envVarEquals = line.indexOf("=");
                if (envVarEquals >= 0)  {
                    key = "";
                    value = "";
                    key = line.substring(0, envVarEquals);
                    value = line.substring(envVarEquals + 1, line.length());
                    envVars.put(key, value);
                }
                line = in.readLine();
            }
            in.close();
            System.setProperties(envVars);
    	   } catch (IOException e) {
    }
    	// An IOException ends reading without notice; variables read before it stay in the system
    	// properties and are returned.
    	return envVars;
    }

    /**
     * Creates the shared handler, replacing any earlier one. From JVM 1.4 on it is a
     * java.util.prefs node under the user root; before that it is a PreferencesHandlerMac on Mac
     * OS X and a PreferencesHandlerProp elsewhere. preferenceFileName must not be null.
     */
    public static void initializePrefsHandler(String preferenceFileName) {
            // The name is folded first: any name containing "Notebook" becomes "Notebook", checked
            // before the other rule, and one containing both "Control" and "Panel" becomes
            // "ControlPanel"; "MyControlPanelApp" maps to "ControlPanel".
            if (preferenceFileName.indexOf("Notebook") > -1) {
                preferenceFileName = "Notebook";
            } else
            if (preferenceFileName.indexOf("Control") > -1 &&
                preferenceFileName.indexOf("Panel")   > -1  ) {

                preferenceFileName = "ControlPanel";
            }
                

            // Absolute node path with the folded name under a fixed prefix; the same path is
            // passed to PreferencesHandlerMac.
            String prefsName = "/com/norletor/SMARTBoard/" + preferenceFileName;

            // Preferences is reached only through reflection, so this class has no compile-time
            // link to java.util.prefs and still loads on JVMs without it. If the JVM version
            // cannot be parsed this test is false and the handlers in the else branch are used
            // instead.
            if (isJVMVersionGreaterThanOrEqualTo("1.4")) {
                try {
                    ClassLoader systemLoader = ClassLoader.getSystemClassLoader();
                    Class prefsClass = systemLoader.loadClass("java.util.prefs.Preferences");
                    Method userRootMethod = prefsClass.getDeclaredMethod("userRoot", (Class[]) null);
                    // userRoot is static, so it is invoked with a null target; node then resolves
                    // the absolute prefsName from that root.
                    Object pref = userRootMethod.invoke(null, (Object[]) null);
                    if (pref != null) {
                        Class[] stringClassParam = new Class[1];
                        stringClassParam[0] = systemLoader.loadClass("java.lang.String");
                        Method node = prefsClass.getDeclaredMethod("node", stringClassParam);
                        m_prefsHandler =node.invoke(pref, new Object[] {prefsName});
                    }
                } catch (Exception e) {
                    System.err.println("ERROR: Couldn't init prefs handler");
                    e.printStackTrace();
                }
            } else {
                if (SystemProperties.isMacOSX()) {
                    m_prefsHandler = new PreferencesHandlerMac(prefsName);
                } else {
                    // homeDir holds the file.separator value used to join the parts; with
                    // user.home "/home/u" and the name "Notebook" the file is Notebook.properties
                    // in the fixed folder under /home/u.
                    String homeDir = System.getProperty("file.separator");
                    String logFile = System.getProperty("user.home") + homeDir +
                                     "SMARTBoard" + homeDir + preferenceFileName + ".properties";
                    m_prefsHandler = new PreferencesHandlerProp(logFile);

                }
            }             
    }
    
    /**
     * The prefsName argument matters only on the call that creates the handler; later calls reuse
     * that handler whatever name they pass. If creation failed, the handler stays null and every
     * call tries to create it again.
     */
    public static void setPreferenceValue(String prefsName, String key, String value) {
        if (m_prefsHandler == null) {
            initializePrefsHandler(prefsName);
        } 
        
        if (m_prefsHandler != null) {
            // The version test gives the same answer here as in initializePrefsHandler because
            // JVM_VERSION never changes, so a Preferences node is only invoked in this branch and
            // the instanceof test below passes only a PreferencesHandler.
            if (isJVMVersionGreaterThanOrEqualTo("1.4")) {
                try {
                    ClassLoader systemLoader = ClassLoader.getSystemClassLoader();
                    Class prefsClass = systemLoader.loadClass("java.util.prefs.Preferences");
                    Class stringClassParam = systemLoader.loadClass("java.lang.String");                    
                    Class[] putParams = new Class[2];
                    putParams[0] = stringClassParam;
                    putParams[1] = stringClassParam;
                    
                    Method putPref = prefsClass.getDeclaredMethod("put", putParams);
                    Method flush = prefsClass.getDeclaredMethod("flush", (Class[]) null);
                    Method sync = prefsClass.getDeclaredMethod("sync", (Class[]) null);                        
                    
                    // Each put is followed by flush and sync, so every single value is pushed to
                    // the backing store before this returns.
                    putPref.invoke(m_prefsHandler, new Object[] {key, value});
                    flush.invoke(m_prefsHandler, (Object[]) null);
                    sync.invoke(m_prefsHandler, (Object[]) null); 
                } catch (Exception e) {
                    System.err.println("ERROR: Couldn't set preference value");
                    e.printStackTrace();
                }
            } else {
                if (m_prefsHandler instanceof PreferencesHandler) 
                    ((PreferencesHandler)m_prefsHandler).put(key, value);
            }         
        }
    }
    
    public static String getPreferenceValue(String prefsName, String key) {
        if (m_prefsHandler == null) {
            initializePrefsHandler(prefsName);
        }        
        
        if (m_prefsHandler != null) {
            if (isJVMVersionGreaterThanOrEqualTo("1.4")) {
                try {
                    ClassLoader systemLoader = ClassLoader.getSystemClassLoader();
                    Class prefsClass = systemLoader.loadClass("java.util.prefs.Preferences");
                    
                    Class stringClassParam = systemLoader.loadClass("java.lang.String");                    
                    Class[] getParams = new Class[2];
                    getParams[0] = stringClassParam;
                    getParams[1] = stringClassParam;
                    
                    Method getPref = prefsClass.getDeclaredMethod("get", getParams);                    
                    
                    // A null default makes get return null for a missing key; that case, a
                    // non-String result and any reflection failure all end in the final return
                    // null.
                    Object returnObject = getPref.invoke(m_prefsHandler, new Object[] {key, null});
                    
                    if (returnObject instanceof String) {
                        return (String)returnObject;
                    } 
                } catch (Exception e) {
                    System.err.println("ERROR: Couldn't get preference value");
                    e.printStackTrace();
                }
            } else {
                if (m_prefsHandler instanceof PreferencesHandler) {
                    return ((PreferencesHandler)m_prefsHandler).get(key);
                }
            }     
        }
        return null;
    }    
}
