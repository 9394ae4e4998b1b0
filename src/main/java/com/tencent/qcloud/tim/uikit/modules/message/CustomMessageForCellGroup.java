/*
 * Extends CustomMessageForCellData with a person's name, gender, age, accuser and conflict
 * details. These can be filled all at once through the six-argument constructor or one by one
 * through the setters.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

public class CustomMessageForCellGroup extends CustomMessageForCellData {

    private String name;
    private int gender;
    private int age;
    private String accuser;
    private String conflictType;
    private String conflictDesc;

    /**
     * Leaves the strings null and gender and age at 0, so callers fill them through the setters.
     */
    public CustomMessageForCellGroup() {

    }

    /**
     * Each argument is assigned to its matching field. The inherited fields keep their defaults,
     * so the type codes stay 0 until they are set.
     */
    public CustomMessageForCellGroup(String name, int gender, int age, String accuser, String conflictType, String conflictDesc) {
        this.name = name;
        this.gender = gender;
        this.age = age;
        this.accuser = accuser;
        this.conflictType = conflictType;
        this.conflictDesc = conflictDesc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAccuser() {
        return accuser;
    }

    public void setAccuser(String accuser) {
        this.accuser = accuser;
    }

    public String getConflictType() {
        return conflictType;
    }

    public void setConflictType(String conflictType) {
        this.conflictType = conflictType;
    }

    public String getConflictDesc() {
        return conflictDesc;
    }

    public void setConflictDesc(String conflictDesc) {
        this.conflictDesc = conflictDesc;
    }
}
