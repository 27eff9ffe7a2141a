/*
 * Record of the logged-in user, stored and read back through SharedPreManager as fastjson text. It
 * has plain getters and setters and a toString that prints every field except token.
 */
package com.garrofen.bean;

import java.util.List;

/**
 * 登录用户信息，以JSON（fastjson）存储
 */
public class UserBean {
    private String id;
    private String username;
    private String status;
    private String type;//当前角色
    private String token;
    private List<String> types;//拥有的角色
    /**
     * Plain int, so it reads as 0 when the stored JSON lacks it.
     */
    private int firstLoginFlag;

    /**
     * Lets fastjson build the bean with no arguments and then fill its fields through the setters.
     */
    public UserBean() {
    }

    /**
     * Keeps the given list reference as is, so later changes to that list show in this bean.
     */
    public UserBean(String id, String username, String status, String type, String token, List<String> types, int firstLoginFlag) {
        this.id = id;
        this.username = username;
        this.status = status;
        this.type = type;
        this.token = token;
        this.types = types;
        this.firstLoginFlag = firstLoginFlag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<String> getTypes() {
        return types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public int getFirstLoginFlag() {
        return firstLoginFlag;
    }

    public void setFirstLoginFlag(int firstLoginFlag) {
        this.firstLoginFlag = firstLoginFlag;
    }

    /**
     * token is left out of this text, so printing the bean does not show the token value.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "id='" + id + '\'' +
                ", username='" + username + '\'' +
                ", status='" + status + '\'' +
                ", type='" + type + '\'' +
                ", types=" + types +
                ", firstLoginFlag=" + firstLoginFlag +
                '}';
    }
}
