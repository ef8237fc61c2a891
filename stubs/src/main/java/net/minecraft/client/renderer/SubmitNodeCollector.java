// Stand-in for Minecraft's SubmitNodeCollector: records each draw submission with its pose instead of drawing it.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

import standin.game.Out;

public class SubmitNodeCollector {
    private final List<String> submissions = new ArrayList<>();

    /** Records what is drawn where: "<what> at (x, y, z) scale s rot (x°, y°, z°)". */
    public void submit(String what, PoseStack poseStack) {
        Matrix4f pose = poseStack.last().pose();
        Vector3f at = pose.getTranslation(new Vector3f());
        Vector3f scale = pose.getScale(new Vector3f());
        // The rotation of the pose with its scale taken out.
        Matrix3f rotation = new Matrix3f(pose).scale(1 / scale.x, 1 / scale.y, 1 / scale.z);
        Vector3f rot = rotation.getUnnormalizedRotation(new Quaternionf()).getEulerAnglesXYZ(new Vector3f());
        String size = num(scale.x).equals(num(scale.y)) && num(scale.y).equals(num(scale.z)) ? num(scale.x)
                : vec(scale.x, scale.y, scale.z);
        submissions.add(what + " at " + vec(at.x, at.y, at.z) + " scale " + size + " rot "
                + vec(Math.toDegrees(rot.x), Math.toDegrees(rot.y), Math.toDegrees(rot.z)));
    }

    public List<String> submissions() {
        return submissions;
    }

    private static String vec(double x, double y, double z) {
        return "(" + num(x) + ", " + num(y) + ", " + num(z) + ")";
    }

    private static String num(double value) {
        // Rounded to 3 places first, so float noise prints as 0, not -0.
        return Out.num(Math.round(value * 1000) / 1000.0);
    }
}
