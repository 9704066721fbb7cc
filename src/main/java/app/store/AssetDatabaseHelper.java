package app.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.az60.landalia.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 商品分类数据库辅助类
 */
public class AssetDatabaseHelper {

	private static final String TAG = "DbManager";

	private SQLiteDatabase database;
	private Context context;
	private File dbFile = null;

    private static final String PACKAGE_NAME = "com.az60.landalia"; // 项目包名
    /**
     * /data/data/ followed by the package name: the app's data directory on a device. open() asks
     * the context for that directory, which is the same there and exists on any other host too.
     */
    private static final String dbDirectory = "/data"
            + Environment.getDataDirectory().getAbsolutePath() + "/"
            + PACKAGE_NAME; // 数据库所在目录
    private static final String ASSET_DB_NAME = "c_product"; // 数据库名称

	public AssetDatabaseHelper(Context context) {
		this.context = context;
	}

	public void open() {
		String database_path = context.getApplicationInfo().dataDir + "/" + ASSET_DB_NAME;
		database = openDatabase(database_path);
	}


	/**
	 * 打开数据库，不存在时先从资源中导入
	 * @param database_path  ：数据库的路径
	 * @return SQLiteDatabase对象
	 */
	private SQLiteDatabase openDatabase(String database_path) {
		try {
			dbFile = new File(database_path);
			// The resource is copied only when the file is missing, so an existing file is kept
			// even if the bundled database changes.
			if(!dbFile.exists()){
				InputStream is = this.context.getResources().openRawResource(R.raw.c_product); //欲导入的数据库
				if(is!=null){
					FileOutputStream fos;
					fos = new FileOutputStream(database_path);
					byte [] buffer = new byte[1024];
					int count = 0;
					// read returns -1 at the end of the stream, which ends the copy.
					while((count = is.read(buffer)) >  0 )
					{
						fos.write(buffer, 0, count);
						fos.flush();
					}
					fos.close();
					is.close();
				}else{
					return null;
				}
			}

			database = SQLiteDatabase.openOrCreateDatabase(database_path, null);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On an error this returns the earlier handle, or null if none was ever opened.
		return database;


	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		if (database != null) {
			database.close();
		}
	}

	/**
	 * Null before open and after a failed first open.
	 */
	public SQLiteDatabase getDatabase() {
		return this.database;
	}

}
