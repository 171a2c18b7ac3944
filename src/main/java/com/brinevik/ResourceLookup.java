/*
 * Turns resource names into integer ids for the app's own package, either through
 * Resources.getIdentifier for one resource type or by reflecting over the package's generated R
 * class. Every lookup yields 0 when nothing matches, so callers must treat 0 as not found.
 */
package com.brinevik;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * 根据当前项目R文件查找资源
 */
public final class ResourceLookup {

	private static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string",
				context.getPackageName());
	}

	/**
	 * Finds the nested R class whose simple name equals classNameItemInR and reads its static int
	 * field locField; for example (ctx, "layout", "main") reads R.layout.main. A null context, no
	 * matching nested class and any reflection failure all return 0, the failures after a printed
	 * stack trace.
	 */
	public static int getRFieldValue(Context activity,
			String classNameItemInR, String locField) {
		int result = 0;
		if (activity == null)
			return result;
		String packageName = activity.getPackageName();
		try {
			Class<?> rClass = Class.forName(packageName + ".R");
			Class<?>[] rClasses = rClass.getClasses();
			Class<?> targetClazz = null;
			for (int i = 0; i < rClasses.length; i++) {
				// Nested class names look like pkg.R$layout, so the part after the dollar sign is
				// the simple name compared here.
				if (rClasses[i].getName().split("\\$")[1]
						.equals(classNameItemInR)) {
					targetClazz = rClasses[i];
					break;
				}
			}
			if (targetClazz != null) {
				Field f = targetClazz.getField(locField);
				result = f.getInt(targetClazz);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static int getLayoutId(Context context, String resource) {
		return context.getResources().getIdentifier(resource, "layout",
				context.getPackageName());
	}

	private static int getDrawableId(Context context, String resource) {
		return context.getResources().getIdentifier(resource, "drawable",
				context.getPackageName());
	}

	public static int getStyleId(Context context, String resource) {
		return context.getResources().getIdentifier(resource, "style",
				context.getPackageName());
	}

	public static int getViewId(Context context, String resource) {
		return context.getResources().getIdentifier(resource, "id",
				context.getPackageName());
	}

	private static int getColorId(Context context, String resource) {
		return context.getResources().getIdentifier(resource, "color",
				context.getPackageName());
	}

}
