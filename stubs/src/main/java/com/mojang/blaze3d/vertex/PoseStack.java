// Stand-in for Minecraft's rendering (not the game): a stack of translations and scales.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<double[]> poses = new ArrayDeque<>();
    private double[] pose = { 0, 0, 0, 1, 1, 1 };

    public void pushPose() { poses.push(pose.clone()); }

    public void popPose() { pose = poses.pop(); }

    /** The current pose: translation x, y, z then scale x, y, z. */
    public double[] last() { return pose.clone(); }

    public void translate(double x, double y, double z) {
        pose[0] += x * pose[3];
        pose[1] += y * pose[4];
        pose[2] += z * pose[5];
    }

    public void scale(float x, float y, float z) {
        pose[3] *= x;
        pose[4] *= y;
        pose[5] *= z;
    }
}
