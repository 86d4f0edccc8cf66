package com.norletor.util;

/*
 *  Class representing a version number. The stored version number has to be in the
 * format:
 *
 *    <major_number>
 *    <major_number>.<minor_number>
 *    <major_number>.<minor_number>.<point_release>_<release_number>
 *    <major_number>.<minor_number>.<point_release>_<release_number>-b<build_number>
 *    <major_number>_<release_number>-b<build_number>
 * or
 *    <major_number>-b<build_number>
 *
 * Examples:
 *    1
 *    1.0.0
 *    1.2.3_4
 *    1.5.6_7-b008
 *    1-b001
 */
public class VersionNumber implements Comparable {

    private int m_majorRevision;
    private int m_minorRevision;
    private int m_pointRelease;
    private int m_releaseRevision;
    private int m_buildNumber;


    //========== Constructors ==========//

    public VersionNumber() {
        init();
    }

    // Initialize with input version
    public VersionNumber(String version) throws NumberFormatException {
        // Init
        init();
        // Set version values
        setVersion(version);
    }

    /**
     * -1 marks a part as absent. This must run before setVersion, since several parse paths set
     * only the parts they find and leave the rest untouched.
     */
    private void init() {
        m_majorRevision = -1;
        m_minorRevision = -1;
        m_pointRelease = -1;
        m_releaseRevision = -1;
        m_buildNumber = -1;
    }


    //========== Actions ==========//

    // Set version
    public void setVersion(String version) throws NumberFormatException {
        int dot = -1;
        int dot2 = -1;
        int underscore = -1;
        int dash = -1;
        // Next part to parse: 0 = minor, 1 = point, 2 = release, 3 = build
        int start = 0;

        // A "+build" part, as in "17.0.15+6-Debian", is read like a "-build" one.
        version = version.replace('+', '-');

        // The major number ends at the first '.', else the first '_', else the first '-'.
        // "1.5.6_7-b008" gives major 1, minor 5, point 6, release 7 and build 8.
        dot = version.indexOf('.');
        if (dot == -1) {
            underscore = version.indexOf('_');
            if (underscore == -1) {
                dash = version.indexOf('-');
                if (dash == -1){
                    // No '.' and no '_' and no '-' => major # only
                    m_majorRevision = (new Integer(version.substring(0))).intValue();
                    m_minorRevision = -1;
                    m_pointRelease =-1;
                    m_releaseRevision = -1;
                    m_buildNumber = -1;
                    // We are done
                    return;
                } else {
                    start = 3;
                    // No '.' and no '_'
                    m_majorRevision = (new Integer(version.substring(0, dash))).intValue();
                }
            } else {
                start = 2;
                // no '.'
                m_majorRevision = (new Integer(version.substring(0, underscore))).intValue();
            }
        } else {
            start = 0;
            m_majorRevision = (new Integer(version.substring(0, dot))).intValue();
        }

        // The cases fall through on purpose: start names the next part, each guarded case runs
        // only once start has reached it, and case 3 always runs last to read the build after
        // dash.
        switch (start) {
            case 0:
                dot2 = version.indexOf('.', dot + 1);
                if (dot2 == -1) {
                    underscore = version.indexOf('_', dot + 1);
                    if (underscore == -1) {
                        dash = version.indexOf('-', dot + 1);
                        if (dash == -1) {
                            // <major>.<minor>
                            m_minorRevision = (new Integer(version.substring(dot + 1))).intValue();
                            m_pointRelease = -1;
                            m_releaseRevision = -1;
                            m_buildNumber = -1;
                            return;
                        } else {
                            start = 3;
                            m_minorRevision = (new Integer(version.substring(dot + 1, dash))).intValue();
                        }
                    } else {
                        start = 2;
                        m_minorRevision = (new Integer(version.substring(dot + 1, underscore))).intValue();
                    }
                } else {
                    start = 1;
                    m_minorRevision = (new Integer(version.substring(dot + 1, dot2))).intValue();
                }
            case 1:
                if (start == 1) {
                    underscore = version.indexOf('_', dot2 + 1);

                    if (underscore == -1) {
                        dash = version.indexOf('-', dot2 + 1);
                        if (dash == -1) {
                            // <major>.<minor>.<point>
                            m_pointRelease = (new Integer(version.substring(dot2 + 1))).intValue();
                            m_releaseRevision = -1;
                            m_buildNumber = -1;
                            return;
                        } else {
                            start = 3;
                            m_pointRelease = (new Integer(version.substring(dot2 + 1, dash))).intValue();
                        }
                    } else {
                        start = 2;
                        m_pointRelease = (new Integer(version.substring(dot2 + 1, underscore))).intValue();
                    }
                }
            case 2:
                if (start == 2) {
                    dash = version.indexOf('-', underscore + 1);

                    if (dash == -1) {
                        // <major>.<minor>.<point>_<rel_rev>
                        m_releaseRevision = (new Integer(version.substring(underscore + 1))).intValue();
                        m_buildNumber = -1;
                        return;
                    } else {
                        // <major>.<minor>.<point>_<rel_rev>-b<build>
                        start = 3;
                        m_releaseRevision = (new Integer(version.substring(underscore + 1, dash))).intValue();
                    }
                }
            case 3:
                // Steps past the '-'; an optional leading 'b' is then dropped, so "-b008" and
                // "-008" both give build 8.
                dash++;

                String build_str = version.substring(dash);
                if (build_str.startsWith("b")) {
                    build_str = build_str.substring(1);
                }

                Integer build_int;
                try {
                    build_int = new Integer(build_str);
                } catch (NumberFormatException e) {
                    // For string that have the build number followed by some characters (ex : 3.31-b000PB1, we just
                    // put the build number)
                    char[] chars = build_str.toCharArray();
                    int notNumberIndex = -1;
                    for (int i=0; i<chars.length; i++) {
                        if (!Character.isDigit(chars[i])) {
                            notNumberIndex = i;
                            break;
                        }
                    }
                    // Digits before trailing letters are kept, so "12rc" gives 12. The original
                    // exception is rethrown when the text is empty, starts with a non-digit, or is
                    // all digits but too large for an int.
                    if (notNumberIndex < 1) {
                        throw e;
                    } else {
                        build_int = new Integer(build_str.substring(0, notNumberIndex));
                    }
                }
                m_buildNumber = build_int.intValue();
        }
    }

    // Return version as string
    public String getVersion() {
        // Absent or negative parts are left out and the build is written without its 'b', so
        // "1.5.6_7-b008" comes back as "1.5.6_7-8".
        String verStr = new String();

        if (m_majorRevision > -1)
            verStr += "" + m_majorRevision;
        if (m_minorRevision > -1)
            verStr += "." + m_minorRevision;
        if (m_pointRelease > -1)
            verStr += "." + m_pointRelease;
        if (m_releaseRevision > -1)
            verStr += "_" + m_releaseRevision;
        if (m_buildNumber > -1)
            verStr += "-" + m_buildNumber;

        return verStr;
    }

    // Setters and Getters
    public void setMajorRevision(int majorRevision) {
        m_majorRevision = majorRevision;
    }

    public int getMajorRevision() {
        return m_majorRevision;
    }

    public void setMinorRevision(int minorRevision) {
        m_minorRevision = minorRevision;
    }

    public int getMinorRevision() {
        return m_minorRevision;
    }

    public void setPointRelease(int pointRelease) {
        m_pointRelease = pointRelease;
    }

    public int getPointRelease() {
        return m_pointRelease;
    }

    public void setReleaseRevision(int releaseRevision) {
        m_releaseRevision = releaseRevision;
    }

    public int getReleaseRevision() {
        return m_releaseRevision;
    }

    public void setBuildNumber(int buildNumber) {
        m_buildNumber = buildNumber;
    }

    public int getBuildNumber() {
        return m_buildNumber;
    }

    /**
     * Compare current version number to input one
     * @param  cmpVersion  Version to compare to
     * @return -1 if current version number < input one
     *          0 if current version number = input one
     *          1 if current version number > input one
     *
     * Throws NullPointerException if cmpVersion is null
     *
     * An input value of 4.0.0_1 is considered <I>greater</I>
     * than a current value of 4.0.0, for example.
     */
    public int compareTo(VersionNumber cmpVersion) {
        int inputValue;
        int currentValue;

        // Compare Major version revision
        inputValue = cmpVersion.getMajorRevision();
        currentValue = this.getMajorRevision();

        // Parts are compared from major down; an absent part (-1) counts as equal to 0 but lower
        // than any positive value, so "1.4" equals "1.4.0" and is less than "1.4.1".
        if (inputValue != currentValue && !(inputValue == -1 && currentValue == 0) && !(inputValue == 0 && currentValue == -1)) {
            if ((currentValue < inputValue))
                return -1;
            else
                return 1;
        }

        // Compare Minor version revision
        inputValue = cmpVersion.getMinorRevision();
        currentValue = this.getMinorRevision();
        if (inputValue != currentValue && !(inputValue == -1 && currentValue == 0) && !(inputValue == 0 && currentValue == -1)) {
            if ((currentValue < inputValue))
                return -1;
            else
                return 1;
        }

        // Compare Point release
        inputValue = cmpVersion.getPointRelease();
        currentValue = this.getPointRelease();
        if (inputValue != currentValue && !(inputValue == -1 && currentValue == 0) && !(inputValue == 0 && currentValue == -1)) {
            if ((currentValue < inputValue))
                return -1;
            else
                return 1;
        }

        // Compare Release version revision
        inputValue = cmpVersion.getReleaseRevision();
        currentValue = this.getReleaseRevision();
        // When the argument has no release number but this one has, release is skipped and only
        // builds decide: "1.4.2_05-b04" against "1.4.2-b03" gives 1, against "1.4.2" it gives 0.
        // When only this one lacks it, this is lower: "1.3.1" against "1.3.1_01" gives -1.
        if (inputValue != currentValue && !(inputValue == -1 && currentValue == 0) && !(inputValue == 0 && currentValue == -1)) {
            // if compare with a full revision number, the input number is prior
            if (inputValue == -1) {
                // Compare build number
                // NOTE: We don't look at the release number here.
                int inputBuild = cmpVersion.getBuildNumber();
                int currentBuild = this.getBuildNumber();
                if (inputBuild != currentBuild && !(inputBuild == -1 && currentBuild == 0) && !(inputBuild == 0 && currentBuild == -1)) {
                    if (inputBuild == -1)
                        return 0;

                    if ((currentBuild < inputBuild))
                        return -1;

                    return 1;
                }

                return 0;
            }
            // If not, revision number have to be compared
            if ((currentValue < inputValue))
                return -1;

            return 1;
        }

        // Compare Build version revision
        inputValue = cmpVersion.getBuildNumber();
        currentValue = this.getBuildNumber();
        // An argument without a build number matches any build: "1.2-b5" against "1.2" gives 0,
        // while "1.2" against "1.2-b5" gives -1.
        if (inputValue != currentValue && !(inputValue == -1 && currentValue == 0) && !(inputValue == 0 && currentValue == -1)) {
            // if compare with a full revision number, the input number is prior
            if (inputValue == -1)
                return 0;
            // If not, revision number have to be compared
            if ((currentValue < inputValue))
                return -1;

            return 1;
        }

        // The input version is equal to the current version
        return 0;
    }

    /**
     *  Compare current version number to input one
     * @param  object      Version to compare to
     * @return -1 if current version number < input one
     *          0 if current version number = input one
     *          1 if current version number > input one
     *
     * Throws ClassCastException if object can't be casted
     * in a VersionNumber object
     */
    public int compareTo(Object object) throws ClassCastException {
        // A non-VersionNumber argument throws ClassCastException; a null argument reaches the
        // typed compareTo and throws NullPointerException there.
        return this.compareTo((VersionNumber)object);
    }

    /**
     *  Compare current version number to input one<p>
     *
     *  An input value of 4.0.0_1 is considered <I>greater</I>
     * than a current value of 4.0.0, for example.
     *
     * @param  cmpVersion  Version to compare to
     * @return true if current version is higher than input version
     *         false otherwise
     */
    public boolean isGreaterThan(String cmpVersion)
    throws NumberFormatException {
        // The argument is parsed anew on every call; a bad string throws NumberFormatException.
        return (this.compareTo(new VersionNumber(cmpVersion)) > 0);
    }

    /**
     *  Compare current version number to input one<p>
     * 
     * @param  cmpVersion  version to compare to
     * @return true if current version is smaller than input version
     *         false otherwise
     */
    public boolean isLessThan(String cmpVersion)
                                               throws NumberFormatException {
        return (this.compareTo(new VersionNumber(cmpVersion)) < 0);
    }

    /**
     *  Compare current version number to input one<p>
     * 
     * @param  cmpVersion  version to compare to
     * @return true if current version is equal to input version
     *         false otherwise
     */
    public boolean isEqualTo(String cmpVersion)
                                               throws NumberFormatException {
        return (this.compareTo(new VersionNumber(cmpVersion)) == 0);
    }

    /**
     *  Comparaison with another object
     * @param obj Objecto to compare with
     * @return true we the object is a VersionNumber object with
     *              the same version. false otherwise
     */
    public boolean equals(Object obj) {
        // Follows compareTo, so new VersionNumber("1.4.2_05").equals(new VersionNumber("1.4.2"))
        // is true while the reverse call is false.
        if (!(obj instanceof VersionNumber))
            return false;
        else
            return this.compareTo((VersionNumber)obj) == 0;
    }

    /**
     *  Return the version as String
     * @return version string
     */
    public String toString() {
        return getVersion();
    }
}
