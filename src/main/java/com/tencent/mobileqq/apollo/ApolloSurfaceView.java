package com.tencent.mobileqq.apollo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.mobileqq.apollo.task.ApolloRoleLoadParam;
import com.tencent.mobileqq.triton.engine.TTEngine;
import com.tencent.mobileqq.triton.render.GameSurfaceView;
import com.tencent.mobileqq.triton.sdk.manager.RenderTaskManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The avatar view: the renderer's GameSurfaceView at the size of the screen, with the roles it
 * shows, the scene nodes hidden, and a listener that hears the surface, the loaded roles and the
 * played actions on the main thread.
 */
public class ApolloSurfaceView extends FrameLayout {
	private static final OnApolloViewListener NONE = new OnApolloViewListener() {
	};
	private final GameSurfaceView gameView;
	private final ApolloRender render;
	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile OnApolloViewListener listener = NONE;
	private final Map<String, Integer> hiddenNodes = new HashMap<String, Integer>();
	private ApolloRoleLoadParam[] roles;
	private final TTEngine.Listener engineListener;

	public ApolloSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int w = context.getResources().getDisplayMetrics().widthPixels, h = context.getResources().getDisplayMetrics().heightPixels;
		gameView = new GameSurfaceView((Activity) context, w, h, 1.0f);
		addView(gameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		render = new ApolloRender(this, gameView.getRender());
		engineListener = new TTEngine.Listener() {
			public void onInitFinish() {
				main.post(new Runnable() {
					public void run() {
						listener.onSurfaceReady();
						listener.onSurfaceReady(getWidth());
					}
				});
			}

			public void onFirstRender() {
				main.post(new Runnable() {
					public void run() {
						listener.onRenderStart();
					}
				});
			}
		};
		TTEngine.sListener = engineListener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		TTEngine.sListener = engineListener;
	}

	@Override
	protected void onDetachedFromWindow() {
		if (TTEngine.sListener == engineListener) {
			TTEngine.sListener = null;
		}
		super.onDetachedFromWindow();
	}

	public void setOnApolloViewListener(OnApolloViewListener l) {
		listener = l == null ? NONE : l;
	}

	public void setViewListener(OnApolloViewListener l) {
		setOnApolloViewListener(l);
	}

	OnApolloViewListener getListener() {
		return listener;
	}

	public ApolloRender getRender() {
		return render;
	}

	public ApolloRender getActionLoader() {
		return render;
	}

	public GameSurfaceView getGameView() {
		return gameView;
	}

	/** Hides (1) or shows (0) a node of the scene ("me", "friend"). */
	public synchronized void setNodeHidden(String node, int hidden) {
		hiddenNodes.put(node, hidden);
	}

	public synchronized boolean isNodeHidden(String node) {
		Integer h = hiddenNodes.get(node);
		return h != null && h == 1;
	}

	public synchronized ApolloRoleLoadParam[] getRoles() {
		return roles;
	}

	/** The roles go to the renderer with its next frame; the listener then hears onLoadFinish. */
	public void loadRoles(final ApolloRoleLoadParam[] params) {
		RenderTaskManager.post(new Runnable() {
			public void run() {
				synchronized (ApolloSurfaceView.this) {
					roles = params;
				}
				main.post(new Runnable() {
					public void run() {
						listener.onLoadFinish(0, 0);
					}
				});
			}
		});
	}

	/** Taps are the view's own (the renderer takes no touches): each one is a click on the avatar. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			performClick();
		}
		return true;
	}

	/** The avatar was tapped: the listener hears which action it played. */
	@Override
	public boolean performClick() {
		super.performClick();
		listener.onApolloClick(com.tencent.mobileqq.apollo.task.ApolloActionManager.getInstance()
				.getAction(com.tencent.mobileqq.apollo.task.ApolloActionManager.getInstance().currentUin));
		return true;
	}
}
