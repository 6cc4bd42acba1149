package standin;

/** Registers the routes of every area of the server stand-in. */
class Areas {

	static void register() {
		LiveApi.register();
		ForumApi.register();
		NewsApi.register();
		FriendsApi.register();
		UpdateApi.register();
		FootballApi.register();
		MailApi.register();
		LeitaiApi.register();
		BasketballApi.register();
	}
}
