package cn.dalroro.university.p08;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import cn.dalroro.university.testing.AppHarness;

/** Small shared steps of the P08 tests (legacy publish module). */
final class P08Steps {
    private P08Steps() {
    }

    /** A real PNG in the app's cache, as a picked gallery image would be. */
    static File png(String name) throws Exception {
        File f = new File(AppHarness.app().getCacheDir(), name);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        img.setRGB(3, 4, 0x3366cc);
        ImageIO.write(img, "png", f);
        return f;
    }

    static List<EditText> edits(View v) {
        List<EditText> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<EditText> out) {
        if (v instanceof EditText && v.getVisibility() == View.VISIBLE) {
            out.add((EditText) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Scrolls a list to its end (as the user does) so its last rows are bound. */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        AppHarness.settle(100);
    }
}
