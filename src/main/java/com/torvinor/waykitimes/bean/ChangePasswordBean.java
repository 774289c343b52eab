/*
 * Holds the old and the new password for a password change.
 */
package com.torvinor.waykitimes.bean;

public class ChangePasswordBean {
    public String oldPassword;
    public String newPassword;
}
