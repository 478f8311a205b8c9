// Stand-in for GeckoLib's GeoBone: a model bone's rotation (radians) and position offset, as last set.
package software.bernie.geckolib.cache.object;

public class GeoBone {
    private final String name;
    /**
     * Rest is all zeros here; GeckoLib resets bones to the model's initial pose.
     */
    private float rotX, rotY, rotZ, posX, posY, posZ;

    public GeoBone(String name) { this.name = name; }

    public String getName() { return name; }

    public float getRotX() { return rotX; }
    public float getRotY() { return rotY; }
    public float getRotZ() { return rotZ; }
    public float getPosX() { return posX; }
    public float getPosY() { return posY; }
    public float getPosZ() { return posZ; }

    public void setRotX(float v) { rotX = v; }
    public void setRotY(float v) { rotY = v; }
    public void setRotZ(float v) { rotZ = v; }
    public void setPosX(float v) { posX = v; }
    public void setPosY(float v) { posY = v; }
    public void setPosZ(float v) { posZ = v; }

    /** Back to the rest pose, as each frame starts. */
    public void resetToInitialPose() { rotX = rotY = rotZ = posX = posY = posZ = 0; }

    @Override
    public String toString() {
        return name + " rot(" + rotX + ", " + rotY + ", " + rotZ + ") pos(" + posX + ", " + posY + ", " + posZ + ")";
    }
}
