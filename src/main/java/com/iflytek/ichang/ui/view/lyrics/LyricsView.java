/*
 * Draws scrolling karaoke lyrics onto a transparent SurfaceView stacked above other views. A
 * caller invokes refresh for each frame. refresh asks the LyricsProvider for the current line and
 * feeds the line-to-line distance into a ProgressClock animation. drawFrame subtracts that clock's
 * progress from scrollOffset, then paints lines upward and downward from the first line that has
 * reached the anchor row. The current line is drawn bold by drawActiveLine with a hard-edged fill
 * that follows the sung word, and the other lines are drawn dimmed by drawInactiveLine. Drawing
 * happens only between surfaceCreated and surfaceDestroyed, and every position depends on the size
 * recorded in onSizeChanged.
 */
package com.iflytek.ichang.ui.view.lyrics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.iflytek.akg.chang.R;
import com.iflytek.ichang.lyric.LyricLine;

import java.util.List;

public final class LyricsView extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder surfaceHolder; 
	private LyricsProvider lyricProvider = null;
	private Paint highlightPaint = null;
	private Paint normalPaint = null;
	/**
	 * Cached width of the current line in highlightPaint; zero means not yet measured, and
	 * drawFrame resets it to zero whenever the current line index changes.
	 */
	private float activeTextWidth = 0;

	/**
	 * 当前播放的歌词索引编号
	 */
	private int lastIndex = 0;
	/**
	 * Gap in px between lines; together with textSize it gives the row pitch lineSpacing +
	 * textSize used by every y calculation and by the scroll target.
	 */
	private int lineSpacing = 0;
	private int textSize = 0;
	/**
	 * 歌词滚动的偏移量
	 */
	private float scrollOffset = 0;
	/**
	 * 上一次移动到的位置
	 */
	private float lastTargetOffset = 0;
	/**
	 * 在当前歌词行后面留下几行空闲
	 */
	private int linesAfter = 1;
	/**
	 * 在当前歌词行前面留下几行空闲
	 */
	private int linesBefore = 3;
	/**
	 * 歌词的显示区域的宽度
	 */
	private float viewWidth;
	/**
	 * 歌词的显示区域的高
	 */
	private float viewHeight;
	/**
	 * 界面是否准备好
	 */
	private boolean surfaceReady = false;
	/**
	 * 歌词的时钟协调器，提供每帧的滚动量
	 */
	private LyricsTimer timer = null;
	/**
	 * 歌词滚动动画
	 */
	private ProgressClock scroller = null;
	/**
	 * 当前显示的图标序号，-1 表示不显示
	 */
	private int iconIndex = -1;

	private List<LyricLine> lyricLines;
	private Drawable[] icons;
	private final int[] gradientColors = { Color.parseColor("#EB2896"), Color.WHITE };
	/**
	 * With CLAMP tiling the gradient paints everything left of its start point in the first color
	 * and everything right of its end in white, so stops this close give a sharp fill edge rather
	 * than a visible blend.
	 */
	private final float[] gradientPositions = { 0.0f, 0.01f };
	/**
	 * 歌词的渐变滤镜
	 */
	private Shader gradientShader;

	public LyricsView(Context context, LyricsProvider provider) {
		super(context);
		this.lyricProvider = provider;
		// Example: at density 2, textSize is 40 px and lineSpacing (set below) is 46 px, so one
		// row is 86 px; inactive lines use 80% of this size at half alpha.
		textSize = dpToPx(20);
		normalPaint = new Paint();
		normalPaint.setTextAlign(Paint.Align.CENTER);
		normalPaint.setColor(Color.WHITE);
		normalPaint.setAntiAlias(true);
		normalPaint.setDither(true);
		normalPaint.setTextSize(textSize * 0.8f);
		normalPaint.setAlpha(127);
		normalPaint.setTypeface(Typeface.DEFAULT);
		normalPaint.setShadowLayer(1f, 0.0f, dpToPx(2), Color.BLACK);

		highlightPaint = new Paint();
		highlightPaint.setTextAlign(Paint.Align.CENTER);
		highlightPaint.setAntiAlias(true);
		highlightPaint.setTextSize(textSize);
		highlightPaint.setColor(Color.WHITE);
		highlightPaint.setTypeface(Typeface.DEFAULT_BOLD);

		lineSpacing = dpToPx(23);

		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
		// A transparent format plus Z order on top lets the lyrics overlay whatever lies behind,
		// and each frame clears to transparent before drawing.
		this.setZOrderOnTop(true);
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		scroller = new ProgressClock();
		// timer and scroller are the same object: refresh feeds it target distances and drawFrame
		// reads its progress.
		timer = scroller;

		icons = new Drawable[5];
		icons[0] = getResources().getDrawable(R.drawable.ichang_lyric_icon0);
		icons[1] = getResources().getDrawable(R.drawable.ichang_lyric_icon1);
		icons[2] = getResources().getDrawable(R.drawable.ichang_lyric_icon2);
		icons[3] = getResources().getDrawable(R.drawable.ichang_lyric_icon3);
		icons[4] = getResources().getDrawable(R.drawable.ichang_lyric_icon4);
	}

	// 将dp转换为与之相等的px
	private int dpToPx(float v) {
		// 获取当前手机的像素密度（1个dp对应几个px）
		float scale = getContext().getResources().getDisplayMetrics().density;
		// Example: 20 dp at density 1.5 is 30 + 0.5 = 30.5, truncated to 30.
		return (int) (v * scale + 0.5f); // 四舍五入取整
	}

	/**
	 * 重绘次序
	 * 
	 * 1、获取当前进度 2、获取当前进度要高亮的歌词和xy坐标 3、从xy坐标开始绘制歌词 4、渐变的歌曲填充
	 */
	public final void refresh() {
		int lyricsIndex = lyricProvider.getCurrentLineIndex();
		// 动画滚动歌词
		if (lastIndex != lyricsIndex && lyricsIndex != -1) {
			float targetOffset = lyricsIndex * (lineSpacing + textSize);
			float newOffset = targetOffset - lastTargetOffset;
			scroller.addProgress(newOffset);
			lastTargetOffset = targetOffset;
			scroller.setDuration(400);// 完成动画所需时间
			scroller.start();
		}
		drawFrame();
	}

	/**
	 * 用来实际绘制歌词的函数，简单的为高亮的歌词加上一个绚丽的渐变颜色动画
	 */
	private synchronized void drawFrame() {
		// Without a ready surface lockCanvas cannot be used, so nothing is drawn.
		if (surfaceReady) {
			Canvas canvas = surfaceHolder.lockCanvas();
			if (canvas != null) {
				try {
					canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					// Clock progress moves the text up. Once all added distance is consumed,
					// scrollOffset equals minus the target, which places the current line on the
					// fixed anchor row.
					scrollOffset -= timer.getProgress();
					// First line whose row has scrolled up to the anchor. Example: scrollOffset
					// -172 with an 86 px row gives 2.
					int minimumLine = (int) (-scrollOffset / (lineSpacing + textSize));// 最小行号
					// 绘制需要显示的歌词
					int index = lyricProvider.getCurrentLineIndex();
					lyricLines = lyricProvider.getLyricLines();
					// This return still runs the finally block, so the cleared canvas is posted.
					if (null == lyricLines || index > lyricProvider.getLyricLines().size() || index < 0) return;
					if (index != lastIndex) activeTextWidth = 0;
					lastIndex = index;
					for (int i = minimumLine; i >= 0;) {
						if (i < 0) break;
						LyricLine line = null;
						if (i < lyricLines.size()) line = lyricLines.get(i);
						if (line != null) {
							float y = (viewHeight)
									- (linesBefore + 1)
									* lineSpacing
									- textSize*linesBefore
									+ (lineSpacing + textSize)
									* i
									+ scrollOffset;
							// 计算Y坐标，每首歌词行数不一样，适应要动态计算
							float minY = viewHeight - (linesBefore + linesAfter + 1) * lineSpacing
									- (linesBefore + linesAfter + 1) * textSize;
							// 如果当前坐标小于可显示区域的最上面，就退出循环
							if (y < minY) {
								break;
							}
							if (i == index) {
								// 第一行时绘制图标
								if (index == 0) drawIcon((int) y, canvas);
								// 绘制当前句子的歌词
								// ,到渐变的歌曲填充
								drawActiveLine(line, canvas);
							} else {
								// Icons appear only when iconIndex is within the array; the icon
								// box starts two line spacings above y.
								drawIcon((int) y, canvas);
								drawInactiveLine(line, canvas, i);
							}
						}
						i--;
					}

					int lineCount = lyricLines.size();
					// Draws the lines below the anchor, stopping once y passes the bottom edge; in
					// the example above, rows fall at 582, 668 and 754, and 840 ends the loop.
					for (int i = minimumLine + 1; i < lineCount;) {
						if (i < 0) break;
						if (i >= lineCount) break;
						LyricLine line = lyricLines.get(i);
						if (line != null) {
							float y = ((viewHeight)
									- (linesBefore + 1)
									* lineSpacing
									- textSize*linesBefore + (lineSpacing + textSize)
									* i) + scrollOffset;
							// 如果当前坐标大于可显示区域的最下面，就退出循环
							if (y > viewHeight) {
								break;
							}
							if (i == index) {
								drawActiveLine(line, canvas);
							} else {
								drawInactiveLine(line, canvas, i);
							}
						}
						i++;
					}
				} catch (Exception e) {
					// Any drawing failure is only logged; finally still unlocks and posts the
					// canvas so the surface is not left locked.
					e.printStackTrace();
				} finally {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}

	private void drawIcon(int y, Canvas canvas) {
		if (iconIndex >= 0 && iconIndex < icons.length) {
			int top = y - lineSpacing * 2;
			// Box is centered horizontally using the icon's minimum width; its height is taken
			// from the first icon.
			int left = (getWidth() - icons[iconIndex].getMinimumWidth()) / 2;
			icons[iconIndex]
					.setBounds(left, top, left + icons[iconIndex].getMinimumWidth(), top + icons[0].getMinimumHeight());
			icons[iconIndex].draw(canvas);
		}
	}

	private void drawInactiveLine(LyricLine line, Canvas canvas, int i) {
		// 先判断该行是否在高亮行之后
		int index = lyricProvider.getCurrentLineIndex();
		String lineContent = line.getText();
		float currentTextWidth = normalPaint.measureText(lineContent);
		float y;
		// Lines after the current one are always drawn; earlier ones only while below minY,
		// matching the cutoff in drawFrame.
		if (index < i) {
			y = viewHeight - (linesBefore + 1) * lineSpacing - textSize*linesBefore + (lineSpacing + textSize) * i + scrollOffset;
			if (currentTextWidth > viewWidth) {
				// With CENTER alignment, an x of half the text width puts the left edge at 0, so
				// an over-wide line shows its start and is cut off at the right.
				canvas.drawText(lineContent, currentTextWidth / 2, y, normalPaint);
				return;
			}
		} else {
			y = viewHeight - (linesBefore + 1) * lineSpacing - textSize*linesBefore + (lineSpacing + textSize) * i + scrollOffset;
			float minY = viewHeight - (linesBefore + linesAfter + 1) * lineSpacing - (linesBefore
					+ linesAfter + 1)*textSize;
			if (y > minY) {
				if (currentTextWidth > viewWidth) {
					canvas.drawText(lineContent, currentTextWidth / 2, y, normalPaint);
					return;
				}
			} else {
				 return;
			}
		}
		canvas.drawText(lineContent, viewWidth / 2, y, normalPaint);
	}

	private void drawActiveLine(LyricLine line, Canvas canvas) {
		int lineIndex = lyricProvider.getCurrentLineIndex();
		int textIndex = lyricProvider.getCurrentWordIndex();
		float textPercent = lyricProvider.getCurrentWordProgress();

		String lineStr = line.getText();
		// Measured once per line; drawFrame clears it when the index changes.
		if (activeTextWidth == 0) activeTextWidth = highlightPaint.measureText(lineStr);
		String beforeStr = line.getWordsText(0, textIndex);
		float beforeWidth = highlightPaint.measureText(beforeStr);
		String currentStr = line.getWordsText(textIndex, textIndex + 1);
		float currentChartWidth = highlightPaint.measureText(currentStr);
		if (activeTextWidth > viewWidth) {
			float offset = 0;
			// Pixel position of the sung point: the full width of the earlier words plus the sung
			// fraction of the current word.
			float drawOffset = currentChartWidth * textPercent + beforeWidth;
			// Over-wide lines scroll sideways. The sung point stays at the center until the
			// remaining text is shorter than half the view, then the line's right end is pinned to
			// the right edge. Example: view 400, text 1000, sung point 600 gives offset -400, so
			// the left edge is at -400 and the sung point sits at x 200.
			if (drawOffset > viewWidth / 2 && (activeTextWidth - drawOffset) > viewWidth / 2) {
				offset = drawOffset - viewWidth / 2;
			} else if ((activeTextWidth - drawOffset) < viewWidth / 2) {
				offset = activeTextWidth - viewWidth;
			}
			offset *= -1;

			// Gradient spans one pixel ending at the sung point in screen space, so text left of
			// it takes the first color and the rest stays white.
			gradientShader = new LinearGradient((int) ((offset + beforeWidth) + currentChartWidth * textPercent - 1), 0,
					(int) ((currentChartWidth * textPercent + (offset + beforeWidth))), 0, gradientColors,
					gradientPositions, Shader.TileMode.CLAMP);
			highlightPaint.setShader(gradientShader);
			float y = viewHeight - (linesBefore + 1) * lineSpacing - textSize*linesBefore + (lineSpacing + textSize)
					* lineIndex + scrollOffset;
			canvas.drawText(lineStr, activeTextWidth / 2 + offset, y, highlightPaint);
		} else {
			// For a line that fits, its left edge is viewWidth/2 - width/2, and the fill edge is
			// that plus the sung width.
			gradientShader = new LinearGradient((int) ((viewWidth / 2 - activeTextWidth / 2 + beforeWidth)
					+ currentChartWidth * textPercent - 1), 0, (int) ((currentChartWidth * textPercent + (viewWidth
					/ 2 - activeTextWidth / 2 + beforeWidth))), 0, gradientColors, gradientPositions,
					Shader.TileMode.CLAMP);

			highlightPaint.setShader(gradientShader);
			float y = viewHeight - (linesBefore + 1) * lineSpacing - textSize*linesBefore + (lineSpacing + textSize)
					* lineIndex + scrollOffset;
			canvas.drawText(lineStr, viewWidth / 2, y, highlightPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// All y positions and width checks read these; before the first size change they are 0.
		viewWidth = w;
		viewHeight = h;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		// Draws a first frame as soon as the surface exists.
		refresh();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Keeps drawFrame from locking a canvas on a surface that is gone.
		surfaceReady = false;
	}
}
