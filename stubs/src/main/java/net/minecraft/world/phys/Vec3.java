// Stand-in for Minecraft (not the game): a 3D vector.
package net.minecraft.world.phys;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public final double x, y, z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }

    public Vec3 subtract(Vec3 o) { return new Vec3(x - o.x, y - o.y, z - o.z); }

    public Vec3 scale(double f) { return new Vec3(x * f, y * f, z * f); }

    public double dot(Vec3 o) { return x * o.x + y * o.y + z * o.z; }

    public double lengthSqr() { return x * x + y * y + z * z; }

    public double length() { return Math.sqrt(lengthSqr()); }

    /** A vector shorter than 1.0E-4 normalizes to ZERO. */
    public Vec3 normalize() {
        double length = length();
        return length < 1.0E-4 ? ZERO : new Vec3(x / length, y / length, z / length);
    }

    public double distanceTo(Vec3 o) { return subtract(o).length(); }

    /**
     * Rounds each coordinate to two decimals, unlike Minecraft's Vec3, which prints the full
     * double values.
     */
    @Override
    public String toString() { return String.format("(%.2f, %.2f, %.2f)", x, y, z); }
}
