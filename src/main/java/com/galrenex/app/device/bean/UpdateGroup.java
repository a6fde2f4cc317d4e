/*
 * Carries the editable attributes of a device group: the group id dgid, its name, parent id and
 * description, an address, coordinates with their coordinate system, contact phones, a manager
 * with a manager type, and an extend string. Every field is a plain string with a getter and
 * setter. The class does no checks or conversions, so the formats are set by whoever fills it and
 * whoever reads it.
 */
package com.galrenex.app.device.bean;

public class UpdateGroup {
    private String name;

    private String dgid;

    private String address;

    /**
     * contactPhoneList is a single string, so several numbers must be joined before it is set.
     */
    private String contactPhoneList;

    /**
     * coordinate only has meaning together with coordinateSystem, and the class neither ties nor
     * checks the two.
     */
    private String coordinate;

    private String coordinateSystem;

    private String description;

    /**
     * extend is an opaque string that is stored and returned unchanged.
     */
    private String extend;

    private String manager;

    private String managerType;

    private String parentId;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDgid() {
        return dgid;
    }

    public void setDgid(String dgid) {
        this.dgid = dgid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactPhoneList() {
        return contactPhoneList;
    }

    public void setContactPhoneList(String contactPhoneList) {
        this.contactPhoneList = contactPhoneList;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getCoordinateSystem() {
        return coordinateSystem;
    }

    public void setCoordinateSystem(String coordinateSystem) {
        this.coordinateSystem = coordinateSystem;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getManagerType() {
        return managerType;
    }

    public void setManagerType(String managerType) {
        this.managerType = managerType;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
