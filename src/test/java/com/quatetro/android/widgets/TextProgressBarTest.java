/*
 * Builds TextProgressBar from attribute sets and checks that the custom text and index attributes
 * are read back. It then draws a labelled bar and a bar without text onto one canvas and compares,
 * in order, the strings each draw passed to drawText.
 */
package com.quatetro.android.widgets;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.quatetro.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextProgressBarTest {

	@Test
	public void barFromAttributesDrawsLabelAndProgressPendingMax() {
		TextProgressBar bar = new TextProgressBar(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
				.setStyleAttribute("?android:attr/progressBarStyleHorizontal")
				.addAttribute(R.attr.text, "Congés payés").addAttribute(R.attr.index, "3")
				.addAttribute(android.R.attr.max, "25").addAttribute(android.R.attr.progress, "10")
				.addAttribute(android.R.attr.secondaryProgress, "14").build());
		assertEquals("Congés payés", bar.getText());
		assertEquals(3, bar.getIndex());

		final List<String> drawn = new ArrayList<String>();
		// The bitmap gives the canvas a real size, while the drawText override records each string
		// instead of painting it.
		Canvas canvas = new Canvas(Bitmap.createBitmap(300, 50, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add(text);
			}
		};
		// A bar whose layout sets no text draws an empty label.
		TextProgressBar plain = new TextProgressBar(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
				.setStyleAttribute("?android:attr/progressBarStyleHorizontal")
				.addAttribute(android.R.attr.max, "5").build());
		for (TextProgressBar drawnBar : Arrays.asList(bar, plain)) {
			// Measure and layout give each bar its 300 by 50 bounds before draw; bars are drawn in
			// list order, so the recorded strings follow it.
			drawnBar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
			drawnBar.layout(0, 0, 300, 50);
			drawnBar.draw(canvas);
		}
		// Each bar draws its label and then its numbers. For the first bar, 10 and 25 are its
		// progress and max, and 4 equals its secondaryProgress 14 less progress 10. The bar
		// without text yields an empty label and 0/5.
		assertEquals(Arrays.asList("Congés payés", "10 (4)/25", "", "0/5"), drawn);
	}
}
