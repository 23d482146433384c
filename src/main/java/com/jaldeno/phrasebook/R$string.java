package com.jaldeno.phrasebook;

/**
 * These constants are compile-time int constants, so Java inlines them into every class that reads
 * them. A changed value only takes effect once those classes are recompiled. The values must match
 * the string table packaged with the app.
 */
public final class R$string {
	/**
	 * Constants are listed by name, not by value. An ID reads as 0x7f (package), 04 (type) and a
	 * 16-bit entry index, so BadData is entry 0x48 = 72.
	 */
	public static final int BadData = 0x7f040048;
	public static final int CPen = 0x7f040033;
	public static final int CPenDownload = 0x7f040034;
	public static final int DeleteReq = 0x7f040013;
	public static final int DeleteSnd = 0x7f040039;
	public static final int DownloadNoSpace = 0x7f040043;
	public static final int DownloadTarget = 0x7f040044;
	public static final int DownloadTargetMem = 0x7f040045;
	public static final int EmptyPhrase = 0x7f040011;
	public static final int EmptyPhraseTxt = 0x7f040012;
	public static final int Female = 0x7f040024;
	public static final int FilterLevel = 0x7f04002a;
	public static final int High = 0x7f040029;
	public static final int Interlocutor = 0x7f040022;
	/**
	 * The base language names run without gaps from entry 0x49 (73, Albanian) to 0x78 (120,
	 * Yiddish), 48 IDs in alphabetical order. Code that steps through this range must not reach
	 * the romanized and script variants, which lie above it.
	 */
	public static final int LANG_ALBANIAN = 0x7f040049;
	public static final int LANG_ARABIC = 0x7f04004a;
	public static final int LANG_ARMENIAN = 0x7f04004b;
	public static final int LANG_AZERI = 0x7f04004c;
	public static final int LANG_BENGALI = 0x7f04004d;
	/**
	 * Outside the 0x49 to 0x78 run. The romanized and script variants occupy 0x79 to 0x80.
	 */
	public static final int LANG_BENGALI_ROMANIZED = 0x7f04007a;
	public static final int LANG_BOSNIAN = 0x7f04004e;
	public static final int LANG_BULGARIAN = 0x7f04004f;
	public static final int LANG_CHINESE = 0x7f040050;
	public static final int LANG_CHINESE_CONTONESE_ROMANIZATION = 0x7f04007e;
	public static final int LANG_CHINESE_CONTONESE_SIMPLIFIED = 0x7f040080;
	public static final int LANG_CHINESE_CONTONESE_TRADITIONAL = 0x7f04007f;
	/**
	 * Within each Chinese group the IDs go romanization, traditional, simplified (Mandarine 0x7b
	 * to 0x7d, Cantonese 0x7e to 0x80). This differs from the order the names are listed in.
	 */
	public static final int LANG_CHINESE_MANDARINE_ROMANIZATION = 0x7f04007b;
	public static final int LANG_CHINESE_MANDARINE_SIMPLIFIED = 0x7f04007d;
	public static final int LANG_CHINESE_MANDARINE_TRADITIONAL = 0x7f04007c;
	public static final int LANG_CROATIAN = 0x7f040051;
	public static final int LANG_CROATIAN_LATIN = 0x7f040052;
	public static final int LANG_CZECH = 0x7f040053;
	public static final int LANG_DANISH = 0x7f040054;
	public static final int LANG_DUTCH = 0x7f040055;
	public static final int LANG_ENGLISH = 0x7f040056;
	public static final int LANG_ESTONIAN = 0x7f040057;
	public static final int LANG_FARSI = 0x7f040058;
	public static final int LANG_FINNISH = 0x7f040059;
	public static final int LANG_FRENCH = 0x7f04005a;
	public static final int LANG_GERMAN = 0x7f04005b;
	public static final int LANG_GREEK = 0x7f04005c;
	public static final int LANG_HEBREW = 0x7f04005d;
	public static final int LANG_HEBREW_ROMANIZED = 0x7f040079;
	public static final int LANG_HINDI = 0x7f04005e;
	public static final int LANG_HUNGARIAN = 0x7f04005f;
	public static final int LANG_INDONESIAN = 0x7f040060;
	public static final int LANG_ITALIAN = 0x7f040061;
	public static final int LANG_JAPANESE = 0x7f040062;
	/**
	 * Kanji is 0x63 and Kana is 0x64, the reverse of their listing order.
	 */
	public static final int LANG_JAPANESE_KANA = 0x7f040064;
	public static final int LANG_JAPANESE_KANJI = 0x7f040063;
	public static final int LANG_JAPANESE_ROMANJI = 0x7f040065;
	public static final int LANG_KOREAN = 0x7f040066;
	public static final int LANG_LATVIAN = 0x7f040067;
	public static final int LANG_LITHUANIAN = 0x7f040068;
	public static final int LANG_NORWEGIAN = 0x7f040069;
	public static final int LANG_POLISH = 0x7f04006a;
	public static final int LANG_PORTUGUESE = 0x7f04006b;
	public static final int LANG_ROMANIAN = 0x7f04006c;
	public static final int LANG_RUSSIAN = 0x7f04006d;
	public static final int LANG_SERBIAN = 0x7f04006e;
	public static final int LANG_SERBIAN_LATIN = 0x7f04006f;
	public static final int LANG_SLOVAK = 0x7f040070;
	public static final int LANG_SPANISH = 0x7f040071;
	public static final int LANG_SWEDISH = 0x7f040072;
	public static final int LANG_TAGALOG = 0x7f040073;
	public static final int LANG_THAI = 0x7f040074;
	public static final int LANG_TURKISH = 0x7f040075;
	public static final int LANG_UKRAINIAN = 0x7f040076;
	public static final int LANG_VIETNAMESE = 0x7f040077;
	public static final int LANG_YIDDISH = 0x7f040078;
	public static final int Languages = 0x7f04001f;
	public static final int Learning = 0x7f04000f;
	public static final int Low = 0x7f040027;
	public static final int Male = 0x7f040023;
	public static final int Medium = 0x7f040028;
	public static final int Middle = 0x7f04002e;
	public static final int NextPhrase = 0x7f040016;
	public static final int NextTopic = 0x7f04001a;
	public static final int NoiseLevel = 0x7f040026;
	public static final int None = 0x7f04002b;
	public static final int Phrases = 0x7f04000e;
	public static final int PhrasesLeft = 0x7f040017;
	public static final int RateLater = 0x7f04001d;
	public static final int RateMsg = 0x7f04001b;
	public static final int RateNow = 0x7f04001c;
	public static final int RecognizedPhrase = 0x7f040032;
	public static final int RecordedVoice = 0x7f040031;
	public static final int Remember = 0x7f040015;
	public static final int RepeatRecord = 0x7f040030;
	public static final int Reset = 0x7f040019;
	public static final int ShowRomanization = 0x7f040082;
	public static final int ShowTranslation = 0x7f040081;
	public static final int Soft = 0x7f04002d;
	public static final int Speaker = 0x7f040021;
	public static final int SpeechRecognition = 0x7f040025;
	public static final int StrBtnDownload = 0x7f040040;
	public static final int StrBtnDownloading = 0x7f040042;
	public static final int StrChooseGender = 0x7f04001e;
	public static final int StrDownloadFailed = 0x7f040047;
	public static final int StrDownloadSucceed = 0x7f040046;
	public static final int StrMessage = 0x7f040041;
	public static final int StrSDcard = 0x7f04003a;
	public static final int StrSDcardInsert = 0x7f04003b;
	public static final int StrSDcardPath = 0x7f04003d;
	public static final int StrSDcardReadOnly = 0x7f04003c;
	public static final int StrTVStatusLoc = 0x7f04003f;
	public static final int StrTVStatusSize = 0x7f04003e;
	public static final int Strong = 0x7f04002f;
	public static final int Tiny = 0x7f04002c;
	public static final int TopicDone = 0x7f040018;
	public static final int TrueVoice = 0x7f040020;
	public static final int Unlock = 0x7f040014;
	public static final int UsefulWords = 0x7f040010;
	public static final int about_app_copyright = 0x7f04000d;
	public static final int app_name_phrasebook = 0x7f04000b;
	public static final int application_error = 0x7f040002;
	public static final int buy_button = 0x7f040005;
	/**
	 * Lowest entry, 0x7f040000. The highest in this class is search_results at 0x7f040089.
	 */
	public static final int check_license = 0x7f040000;
	public static final int checking_license = 0x7f040001;
	public static final int jaldeno = 0x7f04000c;
	public static final int exit = 0x7f040037;
	/**
	 * A separate resource from FilterLevel (0x2a). The two must not be swapped.
	 */
	public static final int filter_level = 0x7f040007;
	public static final int fragment_search = 0x7f040085;
	public static final int gender_prompt = 0x7f040008;
	public static final int history = 0x7f040083;
	public static final int keyDlgTitle = 0x7f040035;
	public static final int keyWrongDlgTitle = 0x7f040036;
	public static final int menu_user = 0x7f040086;
	/**
	 * A separate resource from NoiseLevel (0x26).
	 */
	public static final int noise_level = 0x7f040009;
	public static final int quit_button = 0x7f040006;
	public static final int repeat = 0x7f04000a;
	public static final int retry = 0x7f040038;
	public static final int search_results = 0x7f040089;
	public static final int search_returned_no_results = 0x7f040088;
	public static final int settings = 0x7f040084;
	public static final int unlicensed_dialog_body = 0x7f040004;
	public static final int unlicensed_dialog_title = 0x7f040003;
	public static final int use_external = 0x7f040087;
}
