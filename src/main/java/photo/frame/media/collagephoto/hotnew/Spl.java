package photo.frame.media.collagephoto.hotnew;

/**
 * State shared between the screens: the frame picked in MainSelectFrame (list and entry) and the
 * folder, under the external storage root, that MainHome3 saves into and sdActivity opens from.
 */
public class Spl {
	public static int POSTION = 0;
	public static int INDEX = 0;

	public static String DefaultFolderName = "/PhotoCollage";
	public static String DefaultFolderName1 = DefaultFolderName;
}
