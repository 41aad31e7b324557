package com.mivoza.androidutil;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.mivoza.programs.TextureShaderProgram;
import com.mivoza.sandboxzombies.AssetLoader;
import com.mivoza.sandboxzombies.ZRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A sprite: a rectangle of a texture drawn as a quad. The source rectangle is {x, y, width,
 * height} in 0..1 of the texture, measured from its top-left corner. Size and position are in
 * world units; the position is the centre. An optional offset moves the image from its position
 * and turns with it, which places the parts of a group.
 */
public class Textured implements Drawable {

    // Two triangles of a unit square around the origin: x, y, then u, v with v = 0 at the top.
    private static final FloatBuffer QUAD = ByteBuffer.allocateDirect(16 * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer()
            .put(new float[]{-0.5f, -0.5f, 0f, 1f, 0.5f, -0.5f, 1f, 1f, -0.5f, 0.5f, 0f, 0f, 0.5f, 0.5f, 1f, 0f});
    /**
     * Scratch matrices shared by every sprite. Draws must stay on one thread and finish one at a
     * time.
     */
    private static final float[] model = new float[16];
    private static final float[] mvp = new float[16];

    protected final int texture;
    protected final float[] srcRect;
    protected final float[] size;
    protected final float[] pos = new float[2];
    protected final float[] offset;
    protected float rot;

    public Textured(float[] srcRect, float[] size) {
        this(AssetLoader.generalSpritesheet, srcRect, size, null);
    }

    public Textured(int texture, float[] srcRect, float[] size) {
        this(texture, srcRect, size, null);
    }

    public Textured(float[] srcRect, float[] size, float[] offset) {
        this(AssetLoader.generalSpritesheet, srcRect, size, offset);
    }

    public Textured(int texture, float[] srcRect, float[] size, float[] offset) {
        this.texture = texture;
        // srcRect is shared, not copied, so copies point at the same rectangle. Size and offset
        // are copied.
        this.srcRect = srcRect;
        this.size = size.clone();
        this.offset = offset == null ? null : offset.clone();
    }

    /**
     * A copy with its own position, rotation and size.
     */
    protected Textured(Textured other) {
        // Position is copied afterwards, so the copy moves independently of the original.
        this(other.texture, other.srcRect, other.size, other.offset);
        setPos(other.pos);
        rot = other.rot;
    }

    /**
     * Selects the shader for the next draws and returns it.
     */
    protected TextureShaderProgram prepRender(ZRenderer renderer) {
        return renderer.useTextureShader();
    }

    /**
     * The matrix that takes world positions to the screen.
     */
    protected float[] viewProjection(ZRenderer renderer) {
        return renderer.getWorldMatrix();
    }

    @Override
    public void render(ZRenderer renderer) {
        draw(prepRender(renderer), renderer, pos[0], pos[1]);
    }

    /**
     * Draws columns x rows copies, stepX and stepY apart, starting from the current position.
     */
    public void renderTiled(ZRenderer renderer, int columns, int rows, float stepX, float stepY) {
        // The shader is chosen once and reused for every tile. x advances by columns and y by
        // rows.
        TextureShaderProgram program = prepRender(renderer);
        for (int x = 0; x < columns; x++)
            for (int y = 0; y < rows; y++)
                draw(program, renderer, pos[0] + x * stepX, pos[1] + y * stepY);
    }

    private void draw(TextureShaderProgram program, ZRenderer renderer, float x, float y) {
        // Order is translate, rotate, offset, scale. The offset turns with the sprite and is not
        // scaled by its size: offset (1,0) at rotation PI/2 sits 1 unit above pos.
        Matrix.setIdentityM(model, 0);
        Matrix.translateM(model, 0, x, y, 0f);
        // rot is in radians, but Matrix.rotateM takes degrees.
        Matrix.rotateM(model, 0, (float) Math.toDegrees(rot), 0f, 0f, 1f);
        if (offset != null)
            Matrix.translateM(model, 0, offset[0], offset[1], 0f);
        Matrix.scaleM(model, 0, size[0], size[1], 1f);
        Matrix.multiplyMM(mvp, 0, viewProjection(renderer), 0, model, 0);
        program.setUniforms(mvp, srcRect, texture);

        // Each vertex is 4 floats, 16 bytes: position from float 0, texture coordinates from float
        // 2.
        QUAD.position(0);
        GLES20.glVertexAttribPointer(program.aPosition, 2, GLES20.GL_FLOAT, false, 16, QUAD);
        GLES20.glEnableVertexAttribArray(program.aPosition);
        QUAD.position(2);
        GLES20.glVertexAttribPointer(program.aTexCoord, 2, GLES20.GL_FLOAT, false, 16, QUAD);
        GLES20.glEnableVertexAttribArray(program.aTexCoord);
        // Four strip vertices make the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    @Override
    public void setPos(float[] pos) {
        this.pos[0] = pos[0];
        this.pos[1] = pos[1];
    }

    @Override
    public void setRot(float rot) {
        this.rot = rot;
    }

    @Override
    public void translate(float[] delta) {
        // Moves in place. delta itself is not kept.
        Vector2.addTo(pos, delta);
    }

    /**
     * Sets the drawn size.
     */
    public void setScale(float[] size) {
        // Copied into the existing array, so an array handed out by getScale sees the change.
        this.size[0] = size[0];
        this.size[1] = size[1];
    }

    public float width() {
        return size[0];
    }
}
