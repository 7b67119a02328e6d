/*
 * Copies any list into a new List<Object>, so later changes to the source are not seen.
 */
package fm.qingting.kadai.utils;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {
	public static List<Object> convertToObjectList(List<?> list) {
		return new ArrayList<Object>(list);
	}
}
