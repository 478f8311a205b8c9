/*
 * Holds one registered phone: its number, owner name and owner UUID as strings, its password and
 * three display settings. PhoneRegistry serialises it to JSON with Gson.
 */
package com.valnezo.phone;

/** Un téléphone enregistré : son numéro, son propriétaire et ses réglages. */
public class PhoneData {
    /**
     * The number is also the key under which PhoneRegistry stores this object.
     */
    private String number;
    private String name;
    private String uuid;
    private String password;
    private boolean airplaneMode;
    private int wallpaper;
    private boolean darkMode;

    /**
     * The settings start as false, 0 and false and change only through their setters.
     */
    public PhoneData(String number, String name, String uuid, String password) {
        this.number = number;
        this.name = name;
        this.uuid = uuid;
        this.password = password;
    }

    public String getNumber() { return number; }
    public String getName() { return name; }
    public String getUuid() { return uuid; }
    public String getPassword() { return password; }
    public boolean isAirplaneMode() { return airplaneMode; }
    public int getWallpaper() { return wallpaper; }
    public boolean isDarkMode() { return darkMode; }

    public void setPassword(String password) { this.password = password; }
    public void setAirplaneMode(boolean airplaneMode) { this.airplaneMode = airplaneMode; }
    public void setWallpaper(int wallpaper) { this.wallpaper = wallpaper; }
    public void setDarkMode(boolean darkMode) { this.darkMode = darkMode; }
}
