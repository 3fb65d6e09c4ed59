// Stand-in for Minecraft's VertexConsumer: receives the vertices a render state builds.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3x2fc;

public interface VertexConsumer {
    /** Starts a vertex at (x, y) moved by the 2D pose. */
    VertexConsumer addVertexWith2DPose(Matrix3x2fc pose, float x, float y);

    /** Sets the ARGB colour of the current vertex. */
    VertexConsumer setColor(int argb);
}
