package standin;

/** Registers the routes of every area of the server stand-in. */
class Areas {

	static void register() {
	}
}
