package com.selrenia.CarIP;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

/**
 * The native game's OpenGL ES 2 view; its renderer hands each GL event to native code.
 */
public class GL2JNIView extends GLSurfaceView implements GLSurfaceView.Renderer {

	/** The saved progress, handed to native code when the surface is created. */
	public String m_SaveFileInfo = "";

	private AssetManager m_assetManager;

	public GL2JNIView(Context context) {
		super(context);
	}

	public void init(AssetManager assetManager, boolean translucent, int depth, int stencil) {
		m_assetManager = assetManager;
		setEGLContextClientVersion(2);
		if (translucent) {
			getHolder().setFormat(PixelFormat.TRANSLUCENT);
			setEGLConfigChooser(8, 8, 8, 8, depth, stencil);
		} else {
			setEGLConfigChooser(5, 6, 5, 0, depth, stencil);
		}
		setRenderer(this);
	}

	public void ProcessEvent(int x, int y, int type) {
		GL2JNILib.TouchEvent(x, y, type);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GL2JNILib.SurfaceCreated(m_assetManager, m_SaveFileInfo);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GL2JNILib.SurfaceChanged(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GL2JNILib.Step();
	}
}
