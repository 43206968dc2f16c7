/*
 * Process-wide holder for the sign-in reply and the currently chosen company; the single eagerly
 * created instance keeps both in memory until they are set again, and both getters return null
 * before the first set.
 */
package com.vellerex.app.managers;

import com.vellerex.app.requestObjects.Company;
import com.vellerex.app.requestObjects.SignInResponse;

public class DataManager {

    private Company currentCompany;
    private SignInResponse userInfo;

    private static DataManager instance = new DataManager();

    //Singleton
    private DataManager()
    {

    }

    public static DataManager getInstance()
    {
        return instance;
    }

    public Company getCurrentCompany() {
        return currentCompany;
    }

    public SignInResponse getUserInfo() {
        return userInfo;
    }

    public void setCurrentCompany(Company currentCompany) {
        this.currentCompany = currentCompany;
    }

    public void setUserInfo(SignInResponse userInfo) {
        this.userInfo = userInfo;
    }
}
