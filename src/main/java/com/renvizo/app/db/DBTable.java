/*
 * Defines the SQLite schema of the app's local database as string constants and SQL builders. Each
 * nested table class pairs a Columns holder with static methods that produce CREATE TABLE, DROP
 * TABLE IF EXISTS and CREATE INDEX statements. The top-level TABLE_* names feed the nested
 * TABLE_NAME fields, except in AlbumTable, which spells its name inline. The DAOs in this package
 * use the Columns names to build ContentValues and to look up cursor columns, so a name changed
 * here changes both the schema and every query. No method executes SQL. The CREATE statements
 * carry no IF NOT EXISTS, so rebuilding a table means running its drop statement before its create
 * statement. DBTable is abstract and holds no instance state, so it serves only as a namespace.
 */
package com.renvizo.app.db;

/**
 * 数据库表
 */
public abstract class DBTable {
	
	/**
	 * Each name is reused through a nested TABLE_NAME. Editing one here renames that table in its
	 * create, drop and index SQL, and in every DAO call that passes TABLE_NAME.
	 */
	public static final String TABLE_BBS_FORUM = "t_bbs_forum";                // 论坛栏目
	public static final String TABLE_NEWS_CAT = "t_news_cat";                  // 新闻栏目
	public static final String TABLE_NEWS_SUBSCRIBE = "t_news_subscribe";      // 新闻订阅
	public static final String TABLE_FAVOR = "t_favor";			               // 收藏
	public static final String TABLE_SEARCH_HISTORY = "t_search_history";      // 搜索历史
	public static final String TABLE_PUSH = "t_push";                          // 推送
	public static final String TABLE_BIFEN_LEAGUE = "t_bifen_league";          // 即时比分联赛
	public static final String TABLE_BIFEN_LQLEAGUE = "t_bifen_lqleague";          // 即时比分篮球联赛
	public static final String TABLE_BIFEN_TEAM = "t_bifen_team";          // 即时比分球队
	public static final String TABLE_BIFEN_REPOSITORY = "t_bifen_repository";          // 即时比分赛季
	
	
	/**
	 * 即时比分赛季
	 */
	public static class BifenRepositoryTable {
		
		/**
		 * 字段
		 */
		public static class Columns {
			
			/**
			 * _id here is a plain INTEGER with no PRIMARY KEY, so SQLite neither fills it on
			 * insert nor keeps it unique. Whoever inserts rows must supply it.
			 */
			public static final String ID = "_id";
			public static final String PID = "pid";
			public static final String NAME_CN = "name_cn";
			public static final String NAME_TW = "name_tw";
			public static final String NAME_EN = "name_en";
			public static final String LEVEL = "level";
			public static final String TYPEID = "type";
		}
		
		public static final String TABLE_NAME = DBTable.TABLE_BIFEN_REPOSITORY;
		
		/**
		 * Builds e.g. "CREATE TABLE t_bifen_repository( _id INTEGER, pid INTEGER, ... type
		 * INTEGER );". Column names come from Columns, so renaming a constant changes the schema
		 * as well as every lookup by that name.
		 */
		public static String getCreateSQL() {
			
			// SQLite gives VARCHAR(30) TEXT affinity and does not enforce the length, so names
			// longer than 30 characters are stored whole.
			final String createString = TABLE_NAME
					+ "( "
					+ Columns.ID + " INTEGER, " 
					+ Columns.PID + " INTEGER, "
					+ Columns.NAME_CN + " VARCHAR(30), "
					+ Columns.NAME_TW + " VARCHAR(30), "
					+ Columns.NAME_EN + " VARCHAR(30), "
					+ Columns.LEVEL + " INTEGER, "
					+ Columns.TYPEID + " INTEGER );";
			
			return "CREATE TABLE " + createString;
		}

		/**
		 * IF EXISTS makes this a no-op on a database that never had the table, so it can run
		 * before getCreateSQL() on a fresh or an existing database.
		 */
		public static String getDropSQL() {
			return "DROP TABLE IF EXISTS " + TABLE_NAME;
		}
		
		/**
		 * 索引字段
		 */
		public static String[] getIndexColumns() {
			// A new array is built on every call, so a caller that changes it affects no other
			// caller.
			return new String[] { 
					Columns.ID, Columns.PID, Columns.NAME_CN, Columns.NAME_TW, Columns.NAME_EN, Columns.LEVEL, Columns.TYPEID
			};
		}
		
		/**
		 * Only getIndexColumns()[0] is indexed, giving "CREATE INDEX t_bifen_repository_idx ON
		 * t_bifen_repository ( _id );". The statement has no IF NOT EXISTS, so a second run
		 * against the same database fails.
		 */
		public static String getCreateIndexSQL() {

			String createIndexSQL = "CREATE INDEX " + TABLE_NAME + "_idx ON "
					+ TABLE_NAME + " ( " + getIndexColumns()[0] + " );";

			return createIndexSQL;
		}
		
	}
	
	/**
	 * 即时比分联赛
	 */
	public static class BifenLeagueTable {
		
		/**
		 * 字段
		 */
		public static class Columns {
			
			/**
			 * As in the repository table, _id carries no key constraint, so two rows can share an
			 * id.
			 */
			public static final String ID = "_id";
			public static final String NAME_CN = "name_cn";
			public static final String NAME_TW = "name_tw";
			public static final String NAME_EN = "name_en";
			/**
			 * color is stored as text, VARCHAR(30), not as a number.
			 */
			public static final String COLOR = "color";
			public static final String LEVEL = "level";
		}
		
		public static final String TABLE_NAME = DBTable.TABLE_BIFEN_LEAGUE;
		
		/**
		 * The columns are the same six as in BifenLqLeagueTable and only the table name differs,
		 * so the two schemas stay alike only if an edit is made in both.
		 */
		public static String getCreateSQL() {
			
			final String createString = TABLE_NAME
					+ "( "
					+ Columns.ID + " INTEGER, " 
					+ Columns.NAME_CN + " VARCHAR(30), "
					+ Columns.NAME_TW + " VARCHAR(30), "
					+ Columns.NAME_EN + " VARCHAR(30), "
					+ Columns.COLOR + " VARCHAR(30), "
					+ Columns.LEVEL + " INTEGER );";
			
			return "CREATE TABLE " + createString;
		}

		public static String getDropSQL() {
			return "DROP TABLE IF EXISTS " + TABLE_NAME;
		}
		
		/**
		 * 索引字段
		 */
		public static String[] getIndexColumns() {
			return new String[] { 
					Columns.ID, Columns.NAME_CN, Columns.NAME_TW, Columns.NAME_EN, Columns.COLOR, Columns.LEVEL
			};
		}
		
		/**
		 * Yields t_bifen_league_idx on _id alone; the other entries of getIndexColumns() take no
		 * part in the index.
		 */
		public static String getCreateIndexSQL() {

			String createIndexSQL = "CREATE INDEX " + TABLE_NAME + "_idx ON "
					+ TABLE_NAME + " ( " + getIndexColumns()[0] + " );";

			return createIndexSQL;
		}
		
	}
	
	/**
	 * 即时比分篮球联赛
	 */
	public static class BifenLqLeagueTable {
		
		/**
		 * 字段
		 */
		public static class Columns {
			
			public static final String ID = "_id";
			public static final String NAME_CN = "name_cn";
			public static final String NAME_TW = "name_tw";
			public static final String NAME_EN = "name_en";
			public static final String COLOR = "color";
			public static final String LEVEL = "level";
		}
		
		/**
		 * The Columns above repeat BifenLeagueTable's names, so rows of both tables can be read
		 * with the same column strings.
		 */
		public static final String TABLE_NAME = DBTable.TABLE_BIFEN_LQLEAGUE;
		
		public static String getCreateSQL() {
			
			final String createString = TABLE_NAME
					+ "( "
					+ Columns.ID + " INTEGER, " 
					+ Columns.NAME_CN + " VARCHAR(30), "
					+ Columns.NAME_TW + " VARCHAR(30), "
					+ Columns.NAME_EN + " VARCHAR(30), "
					+ Columns.COLOR + " VARCHAR(30), "
					+ Columns.LEVEL + " INTEGER );";
			
			return "CREATE TABLE " + createString;
		}

		public static String getDropSQL() {
			return "DROP TABLE IF EXISTS " + TABLE_NAME;
		}
		
		/**
		 * 索引字段
		 */
		public static String[] getIndexColumns() {
			return new String[] { 
					Columns.ID, Columns.NAME_CN, Columns.NAME_TW, Columns.NAME_EN, Columns.COLOR, Columns.LEVEL
			};
		}
		
		/**
		 * The index name derives from the table name, so t_bifen_lqleague_idx and
		 * t_bifen_league_idx can coexist in one database.
		 */
		public static String getCreateIndexSQL() {

			String createIndexSQL = "CREATE INDEX " + TABLE_NAME + "_idx ON "
					+ TABLE_NAME + " ( " + getIndexColumns()[0] + " );";

			return createIndexSQL;
		}
		
	}
	
	/**
	 * 即时比分球队
	 */
	public static class BifenTeamTable {
		
		/**
		 * 字段
		 */
		public static class Columns {
			
			/**
			 * This table's key column is "id", not "_id" as in the other tables here, so a lookup
			 * by "_id" finds no column.
			 */
			public static final String TEAM_ID = "id";
			public static final String NAME_CN = "name_cn";
			public static final String NAME_TW = "name_tw";
			public static final String NAME_EN = "name_en";
		}
		
		public static final String TABLE_NAME = DBTable.TABLE_BIFEN_TEAM;
		
		/**
		 * Produces "CREATE TABLE t_bifen_team( id INTEGER, name_cn VARCHAR(30), name_tw
		 * VARCHAR(30), name_en VARCHAR(30) );", with no key constraint on id.
		 */
		public static String getCreateSQL() {
			
			final String createString = TABLE_NAME
					+ "( "
					+ Columns.TEAM_ID + " INTEGER, " 
					+ Columns.NAME_CN + " VARCHAR(30), "
					+ Columns.NAME_TW + " VARCHAR(30), "
					+ Columns.NAME_EN + " VARCHAR(30) );";
			
			return "CREATE TABLE " + createString;
		}

		public static String getDropSQL() {
			return "DROP TABLE IF EXISTS " + TABLE_NAME;
		}
		
		/**
		 * 索引字段
		 */
		public static String[] getIndexColumns() {
			return new String[] { 
					Columns.TEAM_ID, Columns.NAME_CN, Columns.NAME_TW, Columns.NAME_EN 
			};
		}
		
		/**
		 * getIndexColumns()[0] is TEAM_ID, so the index covers the id column.
		 */
		public static String getCreateIndexSQL() {

			String createIndexSQL = "CREATE INDEX " + TABLE_NAME + "_idx ON "
					+ TABLE_NAME + " ( " + getIndexColumns()[0] + " );";

			return createIndexSQL;
		}
		
	}
	
	/**
	 * 搜索历史
	 */
	public static class SearchHistoryTable {
		
		/**
		 * 字段
		 */
		public static class Columns {
			
			public static final String ID = "_id";
			/**
			 * keywords has no UNIQUE constraint, so the same text can be stored twice;
			 * NewsSearchDAO offers isExistsByKeywords() as a separate check.
			 */
			public static final String KEYWORDS = "keywords";
		}
		
		public static final String TABLE_NAME = DBTable.TABLE_SEARCH_HISTORY;
		
		public static String getCreateSQL() {
			
			// With INTEGER PRIMARY KEY AUTOINCREMENT, SQLite fills _id on insert when it is
			// omitted and never reuses a value, so a higher id means a later insert. NewsSearchDAO
			// relies on this when it sorts by _id desc.
			final String createString = TABLE_NAME
					+ "( "
					+ Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ Columns.KEYWORDS + " VARCHAR(30) );";
			
			return "CREATE TABLE " + createString;
		}

		public static String getDropSQL() {
			return "DROP TABLE IF EXISTS " + TABLE_NAME;
		}
		
		/**
		 * 索引字段
		 */
		public static String[] getIndexColumns() {
			return new String[] { 
					Columns.ID, Columns.KEYWORDS 
			};
		}
		
		/**
		 * Indexes _id, which as an INTEGER PRIMARY KEY is already the table's row id.
		 */
		public static String getCreateIndexSQL() {

			String createIndexSQL = "CREATE INDEX " + TABLE_NAME + "_idx ON "
					+ TABLE_NAME + " ( " + getIndexColumns()[0] + " );";

			return createIndexSQL;
		}
		
	}
	
	/**
	 * 收藏
	 */
	public static class FavorTable {
		
		/**
		 * 字段
		 */
		public static class Columns {
			
			public static final String ID = "_id";
			/**
			 * favorid and typeid together identify the saved item; FavorDAO.delete(typeid,
			 * favorid) matches on both.
			 */
			public static final String FAVOR_ID = "favorid";
			public static final String TYPE_ID = "typeid";
			public static final String TITLE = "title";
			public static final String DIGEST = "digest";
			public static final String REPLIES = "replies";
			public static final String AUTHOR = "author";
			/**
			 * dateline is an INTEGER column here and FavorDAO reads it with getLong, whereas
			 * PushTable stores its dateline as VARCHAR(15).
			 */
			public static final String DATELINE = "dateline";
		}
		
		public static final String TABLE_NAME = DBTable.TABLE_FAVOR;
		
		public static String getCreateSQL() {
			
			// digest comes last in the statement, unlike its place in Columns. The DAOs address
			// columns by name, so this order only affects the table's physical layout.
			final String createString = TABLE_NAME
					+ "( "
					+ Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ Columns.FAVOR_ID + " INTEGER, " 
			        + Columns.TYPE_ID + " INTEGER, "
					+ Columns.TITLE + " VARCHAR(30), "
					+ Columns.REPLIES + " INTEGER, "
					+ Columns.AUTHOR + " VARCHAR(30), "
					+ Columns.DATELINE + " INTEGER, "
					+ Columns.DIGEST + " VARCHAR(255) );";
			
			return "CREATE TABLE " + createString;
		}

		public static String getDropSQL() {
			return "DROP TABLE IF EXISTS " + TABLE_NAME;
		}
		
		/**
		 * 索引字段
		 */
		public static String[] getIndexColumns() {
			return new String[] { 
					Columns.ID, Columns.FAVOR_ID, Columns.TYPE_ID, Columns.TITLE, Columns.REPLIES,
					Columns.AUTHOR, Columns.DATELINE 
			};
		}
		
		public static String getCreateIndexSQL() {

			String createIndexSQL = "CREATE INDEX " + TABLE_NAME + "_idx ON "
					+ TABLE_NAME + " ( " + getIndexColumns()[0] + " );";

			return createIndexSQL;
		}
		
	}
	
	/**
	 * 新闻栏目
	 */
	public static class NewsCatTable {
		
		/**
		 * 字段
		 */
		public static class Columns {
			
			/**
			 * _id has no key constraint here, so NewsCatDAO writes it explicitly from Category.id.
			 */
			public static final String ID = "_id";
			public static final String CID = "cid";
			public static final String NAME = "name";
		}
		
		public static final String TABLE_NAME = DBTable.TABLE_NEWS_CAT;
		
		public static String getCreateSQL() {
			
			// Yields "CREATE TABLE t_news_cat( _id INTEGER, cid INTEGER, name VARCHAR(30) );".
			final String createString = TABLE_NAME
					+ "( "
					+ Columns.ID + " INTEGER, " 
					+ Columns.CID + " INTEGER, "
					+ Columns.NAME + " VARCHAR(30) );";
			
			return "CREATE TABLE " + createString;
		}

		public static String getDropSQL() {
			return "DROP TABLE IF EXISTS " + TABLE_NAME;
		}
		
		/**
		 * 索引字段
		 */
		public static String[] getIndexColumns() {
			return new String[] { 
					Columns.ID, Columns.CID, Columns.NAME 
			};
		}
		
		public static String getCreateIndexSQL() {

			String createIndexSQL = "CREATE INDEX " + TABLE_NAME + "_idx ON "
					+ TABLE_NAME + " ( " + getIndexColumns()[0] + " );";

			return createIndexSQL;
		}
		
	}
	
	/**
	 * 新闻订阅
	 */
	public static class NewsSubscribeTable {
		
		/**
		 * 字段
		 */
		public static class Columns {
			
			public static final String ID = "_id";
			public static final String TYPE_ID = "typeid";
			/**
			 * issystem is an INTEGER column, which NewsSubscribeDAO reads with getShort.
			 */
			public static final String ISSYSTEM = "issystem";
			public static final String NAME = "name";
		}
		
		public static final String TABLE_NAME = DBTable.TABLE_NEWS_SUBSCRIBE;
		
		public static String getCreateSQL() {
			
			final String createString = TABLE_NAME
					+ "( "
					+ Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ Columns.TYPE_ID + " INTEGER, "
					+ Columns.ISSYSTEM + " INTEGER, "
			        + Columns.NAME + " VARCHAR(30) );";
			
			return "CREATE TABLE " + createString;
		}

		public static String getDropSQL() {
			return "DROP TABLE IF EXISTS " + TABLE_NAME;
		}
		
		/**
		 * 索引字段
		 */
		public static String[] getIndexColumns() {
			return new String[] { 
					Columns.ID, Columns.TYPE_ID, Columns.NAME 
			};
		}
		
		public static String getCreateIndexSQL() {

			String createIndexSQL = "CREATE INDEX " + TABLE_NAME + "_idx ON "
					+ TABLE_NAME + " ( " + getIndexColumns()[0] + " );";

			return createIndexSQL;
		}
		
	}
	
	/**
	 * 论坛栏目
	 */
	public static class BBSForumTable {
		
		/**
		 * 字段
		 */
		public static class Columns {
			
			public static final String ID = "_id";
			public static final String PID = "pid";
			public static final String FID = "fid";
			public static final String NAME = "name";
			/**
			 * The column name is mixed case. SQLite matches column names case-insensitively, so
			 * "isconcern" in a query also finds it.
			 */
			public static final String ISCONCERN = "isConcern";
		}
		
		public static final String TABLE_NAME = DBTable.TABLE_BBS_FORUM;
		
		public static String getCreateSQL() {
			
			final String createString = TABLE_NAME
					+ "( "
					+ Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ Columns.PID + " INTEGER, "
					+ Columns.FID + " INTEGER, "
					+ Columns.NAME + " VARCHAR(30), "
					+ Columns.ISCONCERN + " INTEGER );";
			
			return "CREATE TABLE " + createString;
		}

		public static String getDropSQL() {
			return "DROP TABLE IF EXISTS " + TABLE_NAME;
		}
		
		/**
		 * 索引字段
		 */
		public static String[] getIndexColumns() {
			return new String[] { 
					Columns.ID, Columns.PID, Columns.FID, Columns.NAME, Columns.ISCONCERN 
			};
		}
		
		public static String getCreateIndexSQL() {

			// Gives "CREATE INDEX t_bbs_forum_idx ON t_bbs_forum ( _id );".
			String createIndexSQL = "CREATE INDEX " + TABLE_NAME
					+ "_idx ON " + TABLE_NAME + " ( "
					+ getIndexColumns()[0] + " );";

			return createIndexSQL;
		}
		
	}
	
	/**
	 * 推送
	 */
	public static class PushTable {
		
		/**
		 * 字段
		 */
		public static class Columns {
			
			public static final String ID = "_id";
			public static final String NEWS_ID = "newsid";
			public static final String TITLE = "title";
			public static final String DIGEST = "digest";
			public static final String SRC = "src";
			public static final String REPLIES = "replies";
			/**
			 * dateline is text here, VARCHAR(15), so sorting on it compares strings, not numbers.
			 */
			public static final String DATELINE = "dateline";
		}
		
		public static final String TABLE_NAME = DBTable.TABLE_PUSH;
		
		public static String getCreateSQL() {
			
			// digest is VARCHAR(255) and src is VARCHAR(100); as with VARCHAR(30), SQLite stores
			// longer values whole.
			final String createString = TABLE_NAME
					+ "( "
					+ Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ Columns.NEWS_ID + " INTEGER, "
					+ Columns.TITLE + " VARCHAR(30), "
					+ Columns.DIGEST + " VARCHAR(255), "
					+ Columns.SRC + " VARCHAR(100), "
					+ Columns.REPLIES + " INTEGER, "
					+ Columns.DATELINE + " VARCHAR(15) );";
			
			return "CREATE TABLE " + createString;
		}

		public static String getDropSQL() {
			return "DROP TABLE IF EXISTS " + TABLE_NAME;
		}
		
		/**
		 * 索引字段
		 */
		public static String[] getIndexColumns() {
			return new String[] { 
					Columns.ID, Columns.NEWS_ID, Columns.TITLE, Columns.DIGEST, Columns.SRC, Columns.REPLIES, Columns.DATELINE 
			};
		}
		
		public static String getCreateIndexSQL() {

			String createIndexSQL = "CREATE INDEX " + TABLE_NAME
					+ "_idx ON " + TABLE_NAME + " ( "
					+ getIndexColumns()[0] + " );";

			return createIndexSQL;
		}
		
	}
	
	/**
	 * 专辑
	 */
	public static class AlbumTable {

		/**
		 * 字段
		 */
		public static class Columns {

			public static final String ID = "_id";
			public static final String IMAGE = "image";
			public static final String NAME = "name";
			public static final String RATING = "rating";
			public static final String ARTIST_NAME = "artist_name";
		}

		/**
		 * Unlike the other tables, this name is a literal and has no DBTable.TABLE_* constant.
		 */
		public static final String TABLE_NAME = "t_album";

		public static String getCreateSQL() {

			// rating is REAL, the only floating-point column in this schema; the statement ends
			// "... rating REAL, artist_name VARCHAR(50) );".
			final String createString = TABLE_NAME + "( " + Columns.ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + Columns.IMAGE
					+ " VARCHAR(100), " + Columns.NAME + " VARCHAR(30), "
					+ Columns.RATING + " REAL, " + Columns.ARTIST_NAME
					+ " VARCHAR(50) );";

			return "CREATE TABLE " + createString;
		}

		public static String getDropSQL() {

			return "DROP TABLE IF EXISTS " + TABLE_NAME;
		}

		/**
		 * 索引字段
		 */
		public static String[] getIndexColumns() {
			return new String[] { Columns.ID, Columns.IMAGE, Columns.NAME,
					Columns.RATING, Columns.ARTIST_NAME };
		}

		public static String getCreateIndexSQL() {

			// Result: "CREATE INDEX t_album_idx ON t_album ( _id );".
			String createIndexSQL = "CREATE INDEX " + TABLE_NAME + "_idx ON "
					+ TABLE_NAME + " ( " + getIndexColumns()[0] + " );";

			return createIndexSQL;
		}
	}
	
}
