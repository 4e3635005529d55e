// Stand-in for a Bukkit location: a world and a point.
package org.bukkit;

/**
 * Has no yaw, pitch, equals or hashCode, so unlike Bukkit's, two locations at the same point are
 * not equal.
 */
public class Location {
    private final World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return this.world;
    }

    public double getY() {
        return this.y;
    }

    public Location subtract(double x, double y, double z) {
        this.x -= x;
        this.y -= y;
        this.z -= z;
        return this;
    }

    public double distance(Location other) {
        if (other.world != this.world)
            throw new IllegalArgumentException("Cannot measure distance between " + this.world.getName() + " and " + other.world.getName());
        return Math.sqrt(Math.pow(this.x - other.x, 2) + Math.pow(this.y - other.y, 2) + Math.pow(this.z - other.z, 2));
    }

    @Override
    public Location clone() {
        return new Location(this.world, this.x, this.y, this.z);
    }

    @Override
    public String toString() {
        return this.world.getName() + "(" + this.x + ", " + this.y + ", " + this.z + ")";
    }
}
