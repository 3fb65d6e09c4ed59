// Stand-in for Minecraft's PoseStack (1.21.1): a stack of transforms applied to what is drawn next.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4fStack;
import org.joml.Vector3f;

public class PoseStack {
    private final Matrix4fStack pose = new Matrix4fStack(16);

    public void pushPose() {
        pose.pushMatrix();
    }

    public void popPose() {
        pose.popMatrix();
    }

    public void translate(float x, float y, float z) {
        pose.translate(x, y, z);
    }

    public void scale(float x, float y, float z) {
        pose.scale(x, y, z);
    }

    /** Where a point lands under the current transform. */
    public Vector3f transform(float x, float y) {
        return pose.transformPosition(x, y, 0, new Vector3f());
    }
}
