package com.lornebex.qinghu.teacher.net.request;

import com.lornebex.qinghu.teacher.data.bean.RegisterUserBean;
import com.lornebex.qinghu.teacher.data.bean.UserInfoBean;

/**
 * The teacher's area, school, grade, class and name. A field left null is not changed.
 */
public class RequestUpdateUserRegisterOrgInfo {
    public String provinceId;
    public String cityId;
    public String townId;
    /**
     * Null for a school name the teacher typed in.
     */
    public String schoolId;
    public String schoolName;
    public String gradeName;
    public String className;
    public String userName;

    /**
     * The end of registration: everything the teacher filled in.
     */
    public static RequestUpdateUserRegisterOrgInfo getUpdateRegisterUser(RegisterUserBean user) {
        RequestUpdateUserRegisterOrgInfo request = new RequestUpdateUserRegisterOrgInfo();
        if (user.province != null) request.provinceId = user.province.id;
        if (user.city != null) request.cityId = user.city.id;
        if (user.town != null) request.townId = user.town.id;
        if (user.school != null) {
            request.schoolId = user.school.id;
            request.schoolName = user.school.name;
        }
        request.gradeName = user.gradeName;
        request.className = user.className;
        request.userName = user.userName;
        return request;
    }

    /**
     * A new grade and class. userInfo holds no school id, so the school is left as it is.
     */
    public static RequestUpdateUserRegisterOrgInfo getUpdateClass(String className, String gradeName, UserInfoBean userInfo) {
        RequestUpdateUserRegisterOrgInfo request = new RequestUpdateUserRegisterOrgInfo();
        request.className = className;
        request.gradeName = gradeName;
        return request;
    }

    /**
     * A new area and school; grade and class stay as in userInfo.
     */
    public static RequestUpdateUserRegisterOrgInfo getUpdateSchool(String provinceId, String cityId, String townId,
                                                                   String schoolId, String schoolName, UserInfoBean userInfo) {
        RequestUpdateUserRegisterOrgInfo request = new RequestUpdateUserRegisterOrgInfo();
        request.provinceId = provinceId;
        request.cityId = cityId;
        request.townId = townId;
        request.schoolId = schoolId;
        request.schoolName = schoolName;
        request.gradeName = userInfo.gradeName;
        request.className = userInfo.className;
        return request;
    }
}
