package com.lornebex.qinghu.teacher.data.bean;

import java.util.List;

/**
 * Title bar that a web page asks for (JSON from the page). fullscreen "0" means a transparent bar
 * over the page.
 */
public class TitleBean {
    public List<TITLE> title;
    public String left_img;
    public String left_txt;
    public String right_img;
    public String right_txt;
    public String navBgColor;
    public String fullscreen;

    public static class TITLE {
        public String name;
        public String status;

        @Override
        public String toString() {
            return "TITLE{name='" + name + "', status='" + status + "'}";
        }
    }

    @Override
    public String toString() {
        return "TitleBean{title=" + title +
                ", left_img='" + left_img + '\'' +
                ", left_txt='" + left_txt + '\'' +
                ", right_img='" + right_img + '\'' +
                ", right_txt='" + right_txt + '\'' +
                ", navBgColor='" + navBgColor + '\'' +
                ", fullscreen='" + fullscreen + '\'' +
                '}';
    }
}
