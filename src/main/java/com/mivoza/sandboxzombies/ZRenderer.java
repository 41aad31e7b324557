package com.mivoza.sandboxzombies;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;

import com.mivoza.programs.ColoredTextureShaderProgram;
import com.mivoza.programs.TextureShaderProgram;

import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs the game on the GL thread: it owns the shaders and matrices, drives the current Screen
 * each frame and hands it the input that ZView queues.
 *
 * The projection is in inches from the screen's centre, y up, so a UI element is placed in inches
 * directly. World coordinates reach it through the view matrix, scale(zoom) then translate(pan).
 */
public class ZRenderer implements GLSurfaceView.Renderer {

    /**
     * Inches per projection unit.
     */
    private static final float PROJ_UNIT_INCHES = 1f;

    private final MainActivity activity;
    /**
     * Filled on the UI thread by ZView and emptied on the GL thread, hence a concurrent queue.
     */
    private final ConcurrentLinkedQueue<Runnable> pendingInput = new ConcurrentLinkedQueue<>();
    private final float[] projectionMatrix = new float[16];
    private final float[] viewMatrix = new float[16];
    private final float[] worldMatrix = new float[16];
    private TextureShaderProgram textureShader;
    private ColoredTextureShaderProgram fadingTextureShader;
    private Screen screen;
    private int surfaceWidth, surfaceHeight;
    private long lastFrameMillis;

    public ZRenderer(MainActivity activity) {
        this.activity = activity;
        // Starts as identity, so world coordinates equal inches until a screen zooms or pans.
        Matrix.setIdentityM(viewMatrix, 0);
    }

    public static float getProjUnitInches() {
        return PROJ_UNIT_INCHES;
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        textureShader = new TextureShaderProgram();
        fadingTextureShader = new ColoredTextureShaderProgram();
        // Runs each time the surface is created, not only at first launch.
        AssetLoader.loadMain(activity);
        // A screen that already exists is kept when the surface is created again; only the first
        // creation opens the menu.
        if (screen == null)
            switchScreens(new MenuScreen(this, activity));
        // Reset here so the first frame's dt does not include loading time.
        lastFrameMillis = SystemClock.uptimeMillis();
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        // Restores the default framebuffer and sets the viewport to the new size.
        renderToScreen();
        // Half extents: a 4 by 2.5 inch screen gives x from -2 to 2 and y from -1.25 to 1.25.
        float w = MainActivity.screenWidthInches / PROJ_UNIT_INCHES / 2;
        float h = MainActivity.screenHeightInches / PROJ_UNIT_INCHES / 2;
        Matrix.orthoM(projectionMatrix, 0, -w, w, -h, h, -1f, 1f);
        // The world matrix holds projection times view, so it is rebuilt whenever either changes.
        updateWorldMatrix();
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        Runnable input;
        // Input runs on the GL thread before simulate, so a screen never handles a touch during a
        // frame.
        while ((input = pendingInput.poll()) != null)
            input.run();

        long now = SystemClock.uptimeMillis();
        // dt has no upper bound: a frame after a long gap carries the whole gap.
        float dt = (now - lastFrameMillis) / 1000f;
        lastFrameMillis = now;
        screen.simulate(dt);

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        AssetLoader.backgroundTile.renderTiled(this, AssetLoader.backgroundTileColumns, AssetLoader.backgroundTileRows);
        screen.render(this);
    }

    /**
     * Runs an input action on the GL thread at the start of the next frame.
     */
    void queueInput(Runnable input) {
        pendingInput.add(input);
    }

    Screen getScreen() {
        return screen;
    }

    /**
     * The old screen hears first, and onSwapTo runs after screen is set, so getScreen already
     * returns the new one inside it.
     */
    public void switchScreens(Screen next) {
        if (screen != null)
            screen.onSwapFrom(activity);
        screen = next;
        next.onSwapTo(activity);
    }

    /**
     * A touch in screen pixels to inches from the screen's centre, y up.
     */
    public float[] findInchesPoint(float[] rawPx) {
        // Pixels grow downward, so y is flipped. On a 1080 by 1920 pixel, 2.5 by 4.5 inch screen,
        // pixel (1080, 0) gives (1.25, 2.25), the top right corner.
        return new float[]{
                (rawPx[0] / MainActivity.screenWidthPixels - 0.5f) * MainActivity.screenWidthInches,
                (0.5f - rawPx[1] / MainActivity.screenHeightPixels) * MainActivity.screenHeightInches};
    }

    /**
     * A touch in screen pixels to world coordinates through the current view.
     */
    public float[] findTouchPoint(float[] rawPx) {
        float[] inches = findInchesPoint(rawPx);
        float[] inverse = new float[16];
        // Inverted on every call, so it always matches the current zoom and pan.
        Matrix.invertM(inverse, 0, viewMatrix, 0);
        float[] world = new float[4];
        // w is 1 so that the inverse also undoes the pan.
        Matrix.multiplyMV(world, 0, inverse, 0, new float[]{inches[0] / PROJ_UNIT_INCHES, inches[1] / PROJ_UNIT_INCHES, 0f, 1f}, 0);
        return new float[]{world[0], world[1]};
    }

    public void resetViewMatrix() {
        Matrix.setIdentityM(viewMatrix, 0);
        updateWorldMatrix();
    }

    public void scaleViewMatrix(float zoom) {
        Matrix.scaleM(viewMatrix, 0, zoom, zoom, 1f);
        updateWorldMatrix();
    }

    public void translateViewMatrix(float[] pan) {
        // translateM multiplies on the right, so after scaleViewMatrix the pan is in world units,
        // not inches.
        Matrix.translateM(viewMatrix, 0, pan[0], pan[1], 0f);
        updateWorldMatrix();
    }

    private void updateWorldMatrix() {
        Matrix.multiplyMM(worldMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
    }

    /**
     * Projection times view: world coordinates to the screen.
     */
    public float[] getWorldMatrix() {
        // The array itself: it changes whenever the view does.
        return worldMatrix;
    }

    /**
     * The projection alone: inches from the screen's centre to the screen.
     */
    public float[] getUIMatrix() {
        return projectionMatrix;
    }

    /**
     * Draws to the screen again after an off-screen target.
     */
    public void renderToScreen() {
        // Framebuffer 0 is the window surface.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
    }

    public TextureShaderProgram useTextureShader() {
        textureShader.use();
        return textureShader;
    }

    public ColoredTextureShaderProgram useFadingTextureShader() {
        fadingTextureShader.use();
        return fadingTextureShader;
    }
}
