/*
 * Holds a user code together with membership and conversion flags stored as int values, a
 * birthday-change flag and a time value, all with getters and setters and a toString that prints
 * every field. The flags are plain ints, so nothing stops values other than 0 and 1, and each
 * reads 0 until set.
 */
package com.bellelor.android.superapp.vo;

public class StatusInfo {
    private String userCode;
    /**
     * isPHHSMember and isPHDIMember are ints, not booleans; this code gives no meaning to their
     * values.
     */
    private int isPHHSMember;
    private int isPHDIMember;

    /**
     * For the three conversion flags 0 means allowed, while for canBirthdayModified 1 means
     * allowed, so the same value reads opposite ways across fields.
     */
    private int isFirstConverted;//0: can do converting,1: cannot do converting;
    private int isConvertedPHHS;//0: can do converting PHHS,1: cannot do converting PHHS;
    private int isConvertedPHDI;//0: can do converting PHDI,1: cannot do converting PHDI;
    /**
     * Here too 1 hides and 0 shows, and since the default is 0 a status that never calls
     * setHasPHDIPilot leaves PHDI shown.
     */
    private int hasPHDIPilot;//1:hide PHDI,0:show PHDI

    /**
     * Its default 0 means the birthday cannot be changed until the setter stores 1.
     */
    private int canBirthdayModified;//1:可以修改，0：不可以修改
    /**
     * This code fixes no unit for the value; it is only stored and printed.
     */
    private long lastTimeBirthdayModified;//生日可修改起始时间
    
    
    public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public int getIsPHHSMember() {
        return isPHHSMember;
    }

    public void setIsPHHSMember(int isPHHSMember) {
        this.isPHHSMember = isPHHSMember;
    }

    public int getIsPHDIMember() {
        return isPHDIMember;
    }

    public void setIsPHDIMember(int isPHDIMember) {
        this.isPHDIMember = isPHDIMember;
    }

    public int getIsFirstConverted() {
        return isFirstConverted;
    }

    public void setIsFirstConverted(int isFirstConverted) {
        this.isFirstConverted = isFirstConverted;
    }

    public int getIsConvertedPHHS() {
        return isConvertedPHHS;
    }

    public void setIsConvertedPHHS(int isConvertedPHHS) {
        this.isConvertedPHHS = isConvertedPHHS;
    }

    public int getIsConvertedPHDI() {
        return isConvertedPHDI;
    }

    public void setIsConvertedPHDI(int isConvertedPHDI) {
        this.isConvertedPHDI = isConvertedPHDI;
    }

    public int getHasPHDIPilot() {
        return hasPHDIPilot;
    }

    public void setHasPHDIPilot(int hasPHDIPilot) {
        this.hasPHDIPilot = hasPHDIPilot;
    }

    public int getCanBirthdayModified() {
        return canBirthdayModified;
    }

    public void setCanBirthdayModified(int canBirthdayModified) {
        this.canBirthdayModified = canBirthdayModified;
    }

    public long getLastTimeBirthdayModified() {
        return lastTimeBirthdayModified;
    }

    public void setLastTimeBirthdayModified(long lastTimeBirthdayModified) {
        this.lastTimeBirthdayModified = lastTimeBirthdayModified;
    }

	@Override
	public String toString() {
		return "StatusInfo [userCode=" + userCode + ", isPHHSMember="
				+ isPHHSMember + ", isPHDIMember=" + isPHDIMember
				+ ", isFirstConverted=" + isFirstConverted
				+ ", isConvertedPHHS=" + isConvertedPHHS + ", isConvertedPHDI="
				+ isConvertedPHDI + ", hasPHDIPilot=" + hasPHDIPilot
				+ ", canBirthdayModified=" + canBirthdayModified
				+ ", lastTimeBirthdayModified=" + lastTimeBirthdayModified
				+ "]";
	}

    
    
}
