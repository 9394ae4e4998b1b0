/*
 * Serializable holder for one attorney's profile. It carries ids linking to organization, unit and
 * legal-personnel records, along with personal and licensing details, location, image URLs,
 * notification and permission switches, and several status strings. Each field is private with a
 * matching getter and setter that store and return values as given, without validation. No
 * constructor is declared, so a new instance starts with 0, false and null until it is filled.
 */
package com.fenneren.mediatiohost.bean;

import com.fenneren.mediatiohost.base.Sbean;

public class AttorneyInfoBean extends Sbean {
    /**
     * All four ids are ints, so an unset id reads 0 and cannot be told apart from a stored 0.
     */
    private int id;
    private int organizationId;
    private int unitId;
    private int legalPersonnelId;
    private String fullName;
    /**
     * The icon is held only as a string reference; nothing here loads or checks it.
     */
    private String icon;
    private String gender;
    /**
     * type, stationed, gradeType, dutyStatus, approvalStatus, attorneyStatus and attorneyType are
     * plain strings, and no code here limits them to a fixed set of values.
     */
    private String type;
    private String stationed;
//    member住所
    private String city;
    /**
     * Coordinates are strings, so a caller must parse them to numbers, and a null or non-numeric
     * value fails at that point.
     */
    private String longitude;
    private String latitude;
//    执业证号
    private String licenseNumber;
//    从业年限
    private String practiceYears;
//    执业证照片
    private String licenseUrl1;
    /**
     * Second license photo, kept alongside licenseUrl1.
     */
    private String licenseUrl2;
//    用户简介
    private String introduction;
    /**
     * Companion URL to the introduction text.
     */
    private String introductionUrl;
    private String gradeType;
    /**
     * These five switches default to false until a setter or deserializer sets them.
     */
    private boolean recommendStatus;
    private boolean enableMediatorAuthorityStatus;
    private boolean notificationStatus;
    private boolean notificationSoundStatus;
    private boolean notificationShockStatus;
    private String educationMajor;
    /**
     * The identity number and its front and back image URLs are stored as unmasked strings.
     */
    private String identityNumber;
    private String identityFrontUrl;
    private String identityBackUrl;
    private String dutyStatus;
    /**
     * Two permission switches that default to false, with is-prefixed getters.
     */
    private boolean allowAttentionStatus;
    private boolean allowCommentStatus;
    private String faceRecognitionUrl;
    private String signature;
    private String approvalStatus;
    private String attorneyStatus;
    /**
     * A count that reads 0 when never set.
     */
    private int consultNumber;
    private String attorneyType;
    /**
     * Both timestamps are kept as raw strings; no date parsing happens here.
     */
    private String createTime;
    private String updateTime;

    /**
     * Boolean properties use the isX getter form, and all others use getX.
     */
    public boolean isAllowAttentionStatus() {
        return allowAttentionStatus;
    }

    public void setAllowAttentionStatus(boolean allowAttentionStatus) {
        this.allowAttentionStatus = allowAttentionStatus;
    }

    public boolean isAllowCommentStatus() {
        return allowCommentStatus;
    }

    public void setAllowCommentStatus(boolean allowCommentStatus) {
        this.allowCommentStatus = allowCommentStatus;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public String getAttorneyStatus() {
        return attorneyStatus;
    }

    public void setAttorneyStatus(String attorneyStatus) {
        this.attorneyStatus = attorneyStatus;
    }

    public String getAttorneyType() {
        return attorneyType;
    }

    public void setAttorneyType(String attorneyType) {
        this.attorneyType = attorneyType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Returns the stored count, or 0 if it was never set.
     */
    public int getConsultNumber() {
        return consultNumber;
    }

    public void setConsultNumber(int consultNumber) {
        this.consultNumber = consultNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDutyStatus() {
        return dutyStatus;
    }

    public void setDutyStatus(String dutyStatus) {
        this.dutyStatus = dutyStatus;
    }

    public String getEducationMajor() {
        return educationMajor;
    }

    public void setEducationMajor(String educationMajor) {
        this.educationMajor = educationMajor;
    }

    public boolean isEnableMediatorAuthorityStatus() {
        return enableMediatorAuthorityStatus;
    }

    public void setEnableMediatorAuthorityStatus(boolean enableMediatorAuthorityStatus) {
        this.enableMediatorAuthorityStatus = enableMediatorAuthorityStatus;
    }

    public String getFaceRecognitionUrl() {
        return faceRecognitionUrl;
    }

    public void setFaceRecognitionUrl(String faceRecognitionUrl) {
        this.faceRecognitionUrl = faceRecognitionUrl;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGradeType() {
        return gradeType;
    }

    public void setGradeType(String gradeType) {
        this.gradeType = gradeType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdentityBackUrl() {
        return identityBackUrl;
    }

    public void setIdentityBackUrl(String identityBackUrl) {
        this.identityBackUrl = identityBackUrl;
    }

    public String getIdentityFrontUrl() {
        return identityFrontUrl;
    }

    public void setIdentityFrontUrl(String identityFrontUrl) {
        this.identityFrontUrl = identityFrontUrl;
    }

    public String getIdentityNumber() {
        return identityNumber;
    }

    public void setIdentityNumber(String identityNumber) {
        this.identityNumber = identityNumber;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntroductionUrl() {
        return introductionUrl;
    }

    public void setIntroductionUrl(String introductionUrl) {
        this.introductionUrl = introductionUrl;
    }

    /**
     * Returns the string exactly as stored, with no numeric conversion.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getLegalPersonnelId() {
        return legalPersonnelId;
    }

    public void setLegalPersonnelId(int legalPersonnelId) {
        this.legalPersonnelId = legalPersonnelId;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getLicenseUrl1() {
        return licenseUrl1;
    }

    public void setLicenseUrl1(String licenseUrl1) {
        this.licenseUrl1 = licenseUrl1;
    }

    public String getLicenseUrl2() {
        return licenseUrl2;
    }

    public void setLicenseUrl2(String licenseUrl2) {
        this.licenseUrl2 = licenseUrl2;
    }

    /**
     * Returns the string exactly as stored, just like getLatitude.
     */
    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public boolean isNotificationShockStatus() {
        return notificationShockStatus;
    }

    public void setNotificationShockStatus(boolean notificationShockStatus) {
        this.notificationShockStatus = notificationShockStatus;
    }

    public boolean isNotificationSoundStatus() {
        return notificationSoundStatus;
    }

    public void setNotificationSoundStatus(boolean notificationSoundStatus) {
        this.notificationSoundStatus = notificationSoundStatus;
    }

    public boolean isNotificationStatus() {
        return notificationStatus;
    }

    public void setNotificationStatus(boolean notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public String getPracticeYears() {
        return practiceYears;
    }

    public void setPracticeYears(String practiceYears) {
        this.practiceYears = practiceYears;
    }

    public boolean isRecommendStatus() {
        return recommendStatus;
    }

    public void setRecommendStatus(boolean recommendStatus) {
        this.recommendStatus = recommendStatus;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getStationed() {
        return stationed;
    }

    public void setStationed(String stationed) {
        this.stationed = stationed;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
