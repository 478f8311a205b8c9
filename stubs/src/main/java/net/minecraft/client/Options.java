// Stand-in for Minecraft's Options: the client's settings the mods read and change.
package net.minecraft.client;

public class Options {
    private final OptionInstance<Integer> fov = new OptionInstance<>("fov", 70);
    private final OptionInstance<Double> sensitivity = new OptionInstance<>("mouseSensitivity", 0.5);
    /**
     * Defaults to 2 here, unlike Minecraft, whose default 0 means an automatic scale.
     */
    private final OptionInstance<Integer> guiScale = new OptionInstance<>("guiScale", 2);
    private CameraType cameraType = CameraType.FIRST_PERSON;
    public boolean hideGui;

    public OptionInstance<Integer> fov() { return fov; }
    public OptionInstance<Double> sensitivity() { return sensitivity; }
    public OptionInstance<Integer> guiScale() { return guiScale; }
    public CameraType getCameraType() { return cameraType; }
    public void setCameraType(CameraType type) { cameraType = type; }
}
