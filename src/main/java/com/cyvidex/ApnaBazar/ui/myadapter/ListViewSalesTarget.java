/*
 * Holds one row of a sales target list: a user name, a name, a code, twelve strings M1 to M12, a
 * Color string and CM1. Every value is stored and returned unchanged, and each starts as "".
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

public class ListViewSalesTarget {
    /**
     * No formatting or parsing is done here, so whatever text the caller passes is what a view
     * would display.
     */
    private String UserName="",Name="",Code="",M1="",M2="",M3="",M4="",M5="",M6="";
    private String M7="",M8="",M9="",M10="",M11="",M12="",Color="",CM1="";

    public String getUserName() { return UserName; }
    public String getName() { return Name; }
    public String getCode() { return Code; }
    public String getM1() { return M1; }
    public String getM2() { return M2; }
    public String getM3() { return M3; }
    public String getM4() { return M4; }
    public String getM5() { return M5; }
    public String getM6() { return M6; }
    public String getM7() { return M7; }
    public String getM8() { return M8; }
    public String getM9() { return M9; }
    public String getM10() { return M10; }
    public String getM11() { return M11; }
    public String getM12() { return M12; }
    /**
     * Returned as the raw string passed to setColor; any conversion to a colour is up to the
     * caller.
     */
    public String getColor() { return Color; }
    public String getCM1() { return CM1; }

    public void setUserName(String username) { this.UserName = username; }
    public void setName(String Name) { this.Name = Name; }
    public void setCode(String code) {    this.Code= code; }
    public void setCM1(String CM1) { this.CM1 = CM1; }
    public void setM1(String M1) { this.M1 = M1; }
    public void setM2(String M2) { this.M2 = M2; }
    public void setM3(String M3) {     this.M3= M3; }
    public void setM4(String M4) { this.M4 = M4; }
    public void setM5(String M5) { this.M5 = M5; }
    public void setM6(String M6) { this.M6 = M6; }
    public void setM7(String M7) { this.M7 = M7; }
    public void setM8(String M8) { this.M8 = M8; }
    public void setM9(String M9) { this.M9 = M9; }
    public void setM10(String M10) { this.M10 = M10; }
    public void setM11(String M11) { this.M11 = M11; }
    public void setM12(String M12) { this.M12 = M12; }
    public void setColor(String Color) { this.Color = Color; }
}
