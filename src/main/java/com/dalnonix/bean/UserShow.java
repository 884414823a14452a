/*
 * Read-only holder for a parsed response: RetData groups, each pairing a code with its list of
 * Userlist entries (user id, name, image URL). No setters or constructors are shown, so each
 * getter returns null, or 0 for userId, until the fields are filled from outside.
 */
package com.dalnonix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Monthly showcase; retData holds three groups in a fixed order: 0 birthdays, 1 excellent staff,
 * 2 new staff.
 */
public class UserShow {

    private List<RetData> retData;

    public List<RetData> getRetData() {
        return retData;
    }

    /**
     * Userlist is Serializable too, so a group and its users can be serialized together.
     */
    public static class RetData implements Serializable {
        private String code;
        private List<Userlist> userlist;

        public String getCode() {
            return code;
        }

        public List<Userlist> getUserlist() {
            return userlist;
        }

        public static class Userlist implements Serializable {
            private int userId;
            private String name;
            private String imageUrl;

            public int getUserId() {
                return userId;
            }

            public String getName() {
                return name;
            }

            public String getImageUrl() {
                return imageUrl;
            }
        }
    }
}
