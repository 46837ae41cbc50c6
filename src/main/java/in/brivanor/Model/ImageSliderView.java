package in.brivanor.Model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * A slide that shows only its image, filling the slider. The view is built in code, so no layout
 * is needed; the base class loads the image given to image(...) and handles the click.
 */
public class ImageSliderView extends BaseSliderView {

    public ImageSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        ImageView imageView = new ImageView(getContext());
        bindEventAndShow(imageView, imageView);
        return imageView;
    }
}
