package pro.bridazo.scanner.view.camera;

import android.os.Parcel;
import android.os.Parcelable;

/** The camera preview's size and turn, and the size of the covers that frame it. */
public class ImageParameters implements Parcelable {
    public boolean isPortrait;
    public int width;
    public int height;
    public int coverWidth;
    public int coverHeight;
    public int displayOrientation;
    public int screenRotation;

    public ImageParameters() {
    }

    protected ImageParameters(Parcel in) {
        isPortrait = in.readInt() != 0;
        width = in.readInt();
        height = in.readInt();
        coverWidth = in.readInt();
        coverHeight = in.readInt();
        displayOrientation = in.readInt();
        screenRotation = in.readInt();
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    /**
     * Each of the two covers takes half of what the preview has beyond a 3:4 frame (4:3 in
     * landscape), the shape of the pictures taken.
     */
    public int computeCoverSize() {
        if (isPortrait) {
            return Math.max(0, (height - width * 4 / 3) / 2);
        }
        return Math.max(0, (width - height * 4 / 3) / 2);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isPortrait ? 1 : 0);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(coverWidth);
        dest.writeInt(coverHeight);
        dest.writeInt(displayOrientation);
        dest.writeInt(screenRotation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageParameters> CREATOR = new Creator<ImageParameters>() {
        @Override
        public ImageParameters createFromParcel(Parcel in) {
            return new ImageParameters(in);
        }

        @Override
        public ImageParameters[] newArray(int size) {
            return new ImageParameters[size];
        }
    };
}
