/*
 * Holds a single table of short sample sentences grouped by writing system, 27 groups in all,
 * spanning Arabic, Bengali, Chinese, Cyrillic, Devanagari, Greek, Gujarati, Gurmukhi, Hebrew,
 * Japanese, Kannada, Khmer, Korean, Latin, Malayalam, Myanmar, Odia, Sinhala, Tamil, Telugu, Thai
 * and Vietnamese text. The file has no logic of its own, so all behaviour lies with the code that
 * indexes into the table. The array is built once, when the class is initialized, and every reader
 * then shares it. No call order is needed, because the table is complete as soon as the class is
 * first touched.
 */
package com.dravaro.gulgram.font.make.task;

/**
 * Declares no constructor or methods beyond the default, so the class serves only to hold the
 * static table, and callers reach it as ThumbnailSampleText.SAMPLES without creating an instance.
 */
public class ThumbnailSampleText {

	/**
	 * The outer index picks a group and the inner index picks a sentence. Rows differ in length,
	 * from 2 entries in seven groups (both short Chinese groups, Gurmukhi, Kannada, Myanmar, Odia
	 * and Sinhala) up to 27 in the second Latin group. Any inner index must therefore be bounded
	 * by that row's own length: index 20 works in either Latin row but throws
	 * ArrayIndexOutOfBoundsException in the 2-entry Gurmukhi row. Groups carry no language label,
	 * so inserting or reordering one shifts every later outer index. The field is not final, so a
	 * reassignment or an element write is seen by every reader.
	 */
	public static String[][] SAMPLES = new String[][] {
		{
			"بطابع أحمر ارتسمت صورة ظليّة لحدود الجناح المسننة.",
			"كانت الأمواج تتلاطم وسط الليلة الزرقاء.",
			"كانت الذاكرة العامل المشترك بين طبيعتي المزدوجة.",
			"كل أدواتهم ومعداتهم لا تزال تعمل بشكل ما أو بآخر.",
			"ثم حلَّت ليلة النيزك الأول.",
			"رأيت العاصفة؛ كم كانت مرعبة بقدر ما كانت رائعة!",
			"ثم حلَّت ليلة النيزك الأول.",
			"انطلق صوتٌ مسجّل عبر مكبِّر صوت المنصوب فوق الباب.",
		},
		{
			"চাঁদের মুখ তমসাচ্ছন্ন ছিল৷",
			"এটা শুধুমাত্র একটি সময়ের অপেক্ষা ছিল৷",
			"তারপরে সেই প্রথম তারা ঝরা রাত এলো৷",
			"স্মৃতি আমার উভয় স্বত্তার একমাত্র মিল ছিল৷",
			"রূপালী কুয়াশা জাহাজের ডেককে ঘিরে রেখেছিল৷",
			"চাঁদের মুখ তমসাচ্ছন্ন ছিল৷",
		},
		{
			"紅色火光映出鋸齒形機翼的輪廓。",
			"我看著暴風雨，美不勝收卻也驚心動魄。",
		},
		{
			"扬声器中传出的录音异常刺耳。",
			"深蓝色的天空中没有一丝云彩。",
			"接着夜幕降临，第一颗流星划破了星空。",
			"红色火光映出锯齿形机翼的轮廓。",
			"不知不觉间，我们已经离开了地面。",
			"月亮的脸掩映在阴影中。",
			"她透过窗户目不转睛地仰望着星星。",
		},
		{
			"紅色火光映出鋸齒形機翼的輪廓。",
			"不知不覺間，我們已經離開了地面。",
		},
		{
			"Лик луны был скрыт тенью.",
			"Серебряный туман затопил палубу корабля.",
			"Это был лишь вопрос времени.",
			"Возвращаться назад предстояло в одиночку.",
			"Настала ночь первой упавшей звезды.",
		},
		{
			"Лик місяця сховався в тіні.",
			"Настала ніч, коли впала перша зірка.",
			"Подорож назад обіцяла бути самотньою.",
			"Це було лише питанням часу.",
			"На темно-синьому небі не було ні хмаринки.",
		},
		{
			"चंद्रमा परछाई में गुम था ।",
			"चमकीला कोहरा जहाज़ के पूरे डेक पर छा गया ।",
			"नीली संध्या पर लहरें छितर गई ।",
			"फिर पहले टूटते तारे की रात आई ।",
			"बंदरगाह से तीन घंटे दूर जहाज़ कोहरे में ढंक गया ।",
			"मेरे दोनों स्वभावों में एक समान स्मृति थी ।",
			"हमारे सामने का नज़ारा वाकई उत्कृष्ट था ।",
			"यह केवल समय की बात थी ।",
		},
		{
			"Οι δύο φύσεις μου είχαν κοινές μνήμες.",
			"Τα κύματα φλέρταραν το γαλάζιο δειλινό.",
			"Το ταξίδι της επιστροφής θα ήταν μοναχικό.",
		},
		{
			"Το θέαμα μπροστά μας ήταν πράγματι υπέροχο.",
			"Το ταξίδι της επιστροφής θα ήταν μοναχικό.",
			"Μια σκιά κάλυπτε το πρόσωπο του φεγγαριού.",
			"Οι δύο φύσεις μου είχαν κοινές μνήμες.",
			"Τα κύματα φλέρταραν το γαλάζιο δειλινό.",
		},
		{
			"અમારી સામેનું દૃશ્ય ખરેખર અદ્ભુત હતું.",
			"ચંદ્ર વાદળોમાં ઢંકાયેલો હતો.",
			"તે તો ફક્ત સમયની વાત હતી.",
			"મારા બે સ્વભાવોમાં એક સમાન સ્મૃતિ હતી.",
			"પછી ઇચ્છા પૂર્ણ થવાની પહેલી રાત આવી.",
			"વાપસી સહેલ એકલા પૂરી કરવાની હતી.",
		},
		{
			"ਸਵਾਲ ਸਿਰਫ਼ ਸਮੇਂ ਦਾ ਸੀ।",
			"ਚੰਦ ਬੱਦਲਾਂ ਵਿੱਚ ਲੁਕਿਆ ਹੋਇਆ ਸੀ।",
		},
		{
			"צל כיסה את פני הירח.",
			"אז הגיע הלילה של כוכב השביט הראשון.",
			"גלים התנפצו אל תוך הערב הכחול.",
			"הלהבה דעכה, והוא בהה בכוכבים דרך החלון.",
			"המחזה שנגלה לפנינו היה נשגב.",
			"המסע חזרה הולך להיות בודד.",
			"התבוננתי בסערה. כה יפה אך מבעיתה.",
			"הקול המוקלט צרם מהרמקול שמעל הדלת.",
			"כמעט בלי ששמנו לב, התנתקנו מהקרקע.",
			"ערפילים כסופים עטפו את סיפון הספינה",
		},
		{
			"彼らの機器や装置はすべて生命体だ。",
			"帰路は孤独なものになるはずだった。",
			"私の 2 つの人格には共通の記憶がある。",
			"雲一つない空は深い藍色だった。",
			"目前の光景は実に壮大なものだった。",
			"そして夜空に最初の流れ星が現れた。",
		},
		{
			"ಚಂದ್ರನ ಮುಖವು ನೆರಳಿನಲ್ಲಿದೆ.",
			"ಇದು ಕೇವಲ ಸಮಯದ ಪ್ರಶ್ನೆಯಾಗಿದೆ.",
		},
		{
			"ផ្ទៃព្រះច័ន្ទត្រូវបាំងបិទដោយពពក",
			"ធម្មជាតិទាំងពីររបស់ខ្ញុំមានការចងចាំដូចគ្នា",
			"ផ្ទៃព្រះច័ន្ទត្រូវបាំងបិទដោយពពក",
			"រលកបក់បោកនាល្ងាចដ៏កណ្តោចកណ្តែង",
			"អ័ព្ទសក្បុសគ្របដណ្តប់លើដំបូងនាវា",
			"គ្រាន់តែមិនដឹងថាពេលណាប៉ុណ្ណោះ",
		},
		{
			"시간은 사라지는 강물처럼",
			"끝없는 여정을 떠나간다.",
			"흐르는 물소리는",
			"과거의 속삭임",
			"지금의 아픔을 감추고,",
			"미래의 약속을 부른다.",
			"산과 들은 그 자리를 지키고,",
			"바람은 여전히 그곳을 지나",
			"우리의 발자국을 기억한다.",
			"모든 순간이 한 겹씩 쌓여",
			"우리의 이야기를 만든다.",
			"무너진 꿈은 다시 일어나",
			"새로운 길을 찾아 나아간다.",
		},
		{
			"The real effort never betrays me.",
			"Do today what you could do tomorrow.",
			"Ability is decided by one's own effort.",
			"As ones sows so shall he reap.",
			"A Bold Attempt is half Sucess.",
			"Try your best rather than be the best.",
			"The king is the man who can.",
			"Never, never, never, give up.",
			"Another Sunrise, Another New Beginning.",
			"I must do what I want to do. ",
			"Where there is a will there is a way.",
			"Early birds catch the worms.",
			"We aim above the mark to hit the mark.",
			"Opportunity seldom knocks twice.",
			"All people want is someone to listen.",
			"The face of the moon was in shadow.",
			"One is never too old to learn.",
			"Without a goal, you cannot survive.",
			"The first step is always the hardest.",
			"Slow and steady win the race.",
			"It was going to be a lonely trip back.",
			"I determine my future all by myself.",
			"Think of the end before you begin.",
			"Don't find fault, find a remedy.",
			"It was going to be a lonely trip back.",
			"My two natures had memory in common.",
		},
		{
			"The real effort never betrays me.",
			"Do today what you could do tomorrow. ",
			"Ability is decided by one's own effort.",
			"As ones sows so shall he reap.",
			"A Bold Attempt is half Sucess.",
			"Try your best rather than be the best.",
			"The king is the man who can.",
			"Never, never, never, give up.",
			"Another Sunrise, Another New Beginning.",
			"I must do what I want to do. ",
			"Where there is a will there is a way.",
			"Early birds catch the worms.",
			"We aim above the mark to hit the mark.",
			"Opportunity seldom knocks twice.",
			"Never underestimate your own ignorance.",
			"All people want is someone to listen.",
			"The face of the moon was in shadow.",
			"One is never too old to learn.",
			"Without a goal, you cannot survive.",
			"The first step is always the hardest.",
			"Slow and steady win the race.",
			"It was going to be a lonely trip back.",
			"I determine my future all by myself.",
			"Think of the end before you begin.",
			"Don't find fault, find a remedy.",
			"It was going to be a lonely trip back.",
			"My two natures had memory in common.",
		},
		{
			"ജീവിതം ഒരു തിരഞ്ഞെടുപ്പാണ്",
			"ഒരിക്കലും തിരിഞ്ഞുനോക്കരുത്.",
			"നക്ഷത്രങ്ങളില് എത്തിപെടാന്",
			"ഞാൻ നിന്നെ സ്നേഹിക്കുന്നു",
		},
		{
			"ဘဝဟာရွေးချယ်မှုတစ်ခုပဲ",
			"သင်တတ်နိုင်သမျှရှိပါ"
		},
		{
			"ଜହ୍ନର ମୁହଁ ଛାଇରେ ଲୁଚିଯାଇଥିଲା.",
			"ଏହା କେବଳ ଏକ ସମୟ କଥା ହିଁ ଥିଲା."
		},
		{
			"ජීවිතය තේරීමක්",
			"ඔබට විය හැකි සියල්ල වන්න"
		},
		{
			"இரு இயற்கையும், ஒன்றானது.",
			"வாழ்க்கை ஒரு தேர்வு",
			"உங்கள் ஆசீர்வாதங்களை எண்ணுங்கள்.",
			"ஜஸ்ட் டூ இட்!",
			"நாம் பிரகாசிக்க வேண்டிய நேரம்."
		},
		{
			"ఇది తిరిగి ఒంరి ప్రయాణం కానుంది",
			"చంద్రుడిని చీకటి కమ్మేసింది",
			"ఇది తిరిగి ఒంటరి ప్రయాణం కానుంది",
			"జీవితం ఒక ఎంపిక",
			"జస్ట్ డు ఇట్!",
			"మీరే నమ్మండి",
			"మీరు ఉండగలరు",
			"నక్షత్రాలను చేరుకొనుటకై",
			"చంద్రుని ముఖం నీడలో ఉంది",
			"ఇది తిరిగి ఒంటరి యాత్ర అవుతుంది"
		},
		{
			"แล้วคืนแห่งดาวตกดวงแรกก็มาถึง",
			"ดวงจันทร์ซ่อนหน้าอยู่ในเงามืด",
			"ภาพตรงหน้าเราช่างงดงามจริงๆ",
			"แล้วคืนแห่งดาวตกดวงแรกก็มาถึง",
			"การเดินทางขากลับคงจะเหงา",
			"ตามดาวของคุณเอง",
			"ใช้ชีวิตให้เต็มที่.",
			"อย่าหยุดที่จะเชื่อ",
			"อย่ามองย้อนกลับไป",
			"นับพรของคุณ",
			"เอื้อมมือไปหาดวงดาว",
			"อย่าฝันว่าจะเป็น",
			"เชื่อในตัวคุณเอง."
		},
		{
			"Mặt trăng đã khuất bóng.",
			"Mặt trăng đã khuất bóng.",
			"Đó chỉ là vấn đề thời gian.",
			"Cuộc sống là một sự lựa chọn",
			"Theo dõi ngôi sao của riêng bạn.",
			"Hãy sống trọn vẹn từng phút giây.",
			"Không bao giờ ngừng tin tưởng.",
			"Không bao giờ nhìn lại.",
			"Đếm Phước lành của bạn.",
			"Vươn tới các vì sao",
			"Đừng mơ nó, là nó.",
			"Hãy tin vào chính mình.",
			"Tôi nghĩ do đó tôi là."
		}
	};

}
