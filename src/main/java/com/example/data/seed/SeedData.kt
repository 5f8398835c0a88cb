/*
 * Builds the app's starting content from constant lists held in one object: a list of recording
 * tasks and a catalogue of gift rewards. getInitialTasks walks SCRIPTED_SENTENCES and then
 * SPONTANEOUS_PROMPTS, turning each entry into a RecordingTask whose id and title number come from
 * its 1-based position in its own list. Scripted tasks take their language, domain and difficulty
 * from their text and index, while spontaneous tasks share fixed values. getInitialGiftCatalogue
 * returns five hardcoded items, and WILAYAS_58 holds numbered wilaya labels. Nothing is kept
 * between calls, so each call builds its lists afresh.
 */
package com.example.data.seed

import com.example.domain.model.GiftCatalogueItem
import com.example.domain.model.GiftProvider
import com.example.domain.model.RecordingTask
import com.example.domain.model.TaskType

/**
 * The object has only read-only properties; its lists are set up once, when the object is first
 * used, and the functions read them without changing them.
 */
object SeedData {
    /**
     * Scripted tasks are added before spontaneous ones, so the result lists every sentence in list
     * order, followed by every prompt in list order.
     */
    fun getInitialTasks(): List<RecordingTask> {
        val tasks = mutableListOf<RecordingTask>()

        // --- PART 1: SCRIPTED SENTENCES ---
        SCRIPTED_SENTENCES.forEachIndexed { index, text ->
            val taskNumber = index + 1
            // The French-keyword test runs first and wins over the index rule: index 24 holds
            // "application", so it becomes Darija–français even though 24 % 3 == 0. Only sentences
            // with none of the keywords fall through to the index rule: index 0 and index 30 give
            // Darija algérienne, while index 1 and index 29 give Arabe. Matching is a
            // case-sensitive substring check on the raw sentence, so "le mot de passe" matches
            // "mot de passe".
            val language = if (text.contains("rendez-vous") || text.contains("la facture") || text.contains("application") || 
                            text.contains("connexion") || text.contains("mise à jour") || text.contains("service client") ||
                            text.contains("mot de passe")) {
                "Darija–français" // Darija with French loanwords
            } else if (index % 3 == 0) {
                "Darija algérienne"
            } else {
                "Arabe"
            }

            // Ids run from task-scripted-1 to task-scripted-32, and the different prefix keeps
            // them from clashing with the task-spontaneous ids. Both prompt fields carry the same
            // sentence. The domain switches at index 22, so task numbers 23 to 32 get Technologie
            // et télécom. Difficulty compares the string length in UTF-16 units: a 36-unit
            // sentence is Moyen, and a 35-unit one is Facile.
            tasks.add(
                RecordingTask(
                    id = "task-scripted-$taskNumber",
                    type = TaskType.SCRIPTED,
                    titleAr = "جملة مكتوبة رقم $taskNumber",
                    titleFr = "Phrase écrite N°$taskNumber",
                    instructionsAr = "اقرأ الجملة بوضوح وبصوت طبيعي.",
                    instructionsFr = "Lisez la phrase clairement et avec une voix naturelle.",
                    promptAr = text,
                    promptFr = text,
                    language = language,
                    domain = if (index > 21) "Technologie et télécom" else "Vie quotidienne",
                    difficulty = if (text.length > 35) "Moyen" else "Facile",
                    minDurationSec = 3,
                    maxDurationSec = 25,
                    pointRate = 10
                )
            )
        }

        // --- PART 2: 10 SPONTANEOUS SPEECH PROMPTS ---
        SPONTANEOUS_PROMPTS.forEachIndexed { index, prompt ->
            val taskNumber = index + 1
            // Spontaneous tasks all share one language and difficulty, and use longer time
            // bounds (10 to 60 s) than scripted ones.
            tasks.add(
                RecordingTask(
                    id = "task-spontaneous-$taskNumber",
                    type = TaskType.SPONTANEOUS,
                    titleAr = "موضوع حاد $taskNumber",
                    titleFr = "Sujet spontané N°$taskNumber",
                    instructionsAr = "ما تقولش اسمك الكامل، رقم الهاتف، العنوان بالتفصيل، كلمات السر، المعلومات البنكية ولا معلومات خاصة بشخص آخر.",
                    instructionsFr = "Ne donnez pas votre nom complet, numéro de téléphone, adresse exacte, mots de passe, informations bancaires ou personnelles.",
                    promptAr = prompt.first,
                    promptFr = prompt.second,
                    language = "Darija algérienne",
                    domain = "Parole spontanée",
                    difficulty = "Moyen",
                    minDurationSec = 10,
                    maxDurationSec = 60,
                    pointRate = 10
                )
            )
        }

        // With 32 sentences and 10 prompts, this returns 42 tasks. Adding or removing an entry in
        // either list changes the count and shifts the ids of every later entry in that list.
        return tasks
    }

    /**
     * Returns five fixed items, all costing 100 points, that differ only in id, provider, titles
     * and amount text. A new list is built on each call.
     */
    fun getInitialGiftCatalogue(): List<GiftCatalogueItem> {
        return listOf(
            GiftCatalogueItem(
                id = "gift-ooredoo-100",
                provider = GiftProvider.OOREDOO,
                titleAr = "تعبئة أوريدو 100 دج",
                titleFr = "Recharge Ooredoo 100 DZD",
                pointsCost = 100,
                amountDescription = "Flexy 100 DA"
            ),
            GiftCatalogueItem(
                id = "gift-djezzy-100",
                provider = GiftProvider.DJEZZY,
                titleAr = "تعبئة جيزي 100 دج",
                titleFr = "Recharge Djezzy 100 DZD",
                pointsCost = 100,
                amountDescription = "Flexy 100 DA"
            ),
            GiftCatalogueItem(
                id = "gift-mobilis-100",
                provider = GiftProvider.MOBILIS,
                titleAr = "تعبئة موبيليس 100 دج",
                titleFr = "Recharge Mobilis 100 DZD",
                pointsCost = 100,
                amountDescription = "Arsselli 100 DA"
            ),
            GiftCatalogueItem(
                id = "gift-ff-100",
                provider = GiftProvider.FREE_FIRE,
                titleAr = "جواهر فري فاير (110 مجوهرة)",
                titleFr = "Free Fire Diamonds (110 Diamonds)",
                pointsCost = 100,
                amountDescription = "110 Diamonds"
            ),
            GiftCatalogueItem(
                id = "gift-pubg-60",
                provider = GiftProvider.PUBG,
                titleAr = "شدات ببجي موبايل (60 UC)",
                titleFr = "PUBG Mobile UC (60 UC)",
                pointsCost = 100,
                amountDescription = "60 UC"
            )
        )
    }

    /**
     * A sentence's position sets its task id, its title number, the index % 3 language fallback
     * and the index > 21 domain cut. Inserting or reordering entries therefore renumbers the later
     * tasks and can change their language and domain. The French keywords tested in
     * getInitialTasks must appear verbatim in the sentence text for the Darija–français branch to
     * fire.
     */
    val SCRIPTED_SENTENCES = listOf(
        "السلام عليكم، واش راكم اليوم؟",
        "صباح الخير، نقدر نعاونك في حاجة؟",
        "راني نستنى في الحافلة من نص ساعة.",
        "اليوم الجو سخون بزاف في الجزائر.",
        "البارح رحت للسوق وشريت الخضر والفواكه.",
        "ما فهمتش السؤال، تقدر تعاود من فضلك؟",
        "نحب نحجز موعد لنهار الخميس الجاي.",
        "الطلبية تاعي ما زالت ما وصلتش.",
        "عيطلي كي توصل قدام الدار.",
        "خلصت الفاتورة بصح ما وصلنيش التأكيد.",
        "نحتاج نبدل رقم الهاتف في الحساب.",
        "واش هو أقرب مكتب بريد من هنا؟",
        "الخدمة تبدأ على الثمانية تاع الصباح.",
        "الاجتماع تأجل حتى الأسبوع الجاي.",
        "الطريق بين الجزائر والبليدة كانت عامرة.",
        "سافرت من وهران إلى تلمسان بالسيارة.",
        "خويا يسكن في قسنطينة ويخدم في سطيف.",
        "بعثت الطرد من عنابة إلى بجاية.",
        "العائلة تاعي أصلها من تيزي وزو.",
        "في الصيف نروحو لجيجل باش نستراحو.",
        "الفلاح زرع الطماطم في المدية.",
        "الطيارة وصلت لمطار هواري بومدين.",
        "اليوم عندي rendez-vous مع الطبيب.",
        "بعثلي la facture في البريد الإلكتروني.",
        "ما قدرتش ندخل للـ application.",
        "الـ connexion ضعيفة وما نقدرش نبعث الملف.",
        "لازم ندير mise à jour للتليفون.",
        "الـ service client ما جاوبنيش.",
        "نحب نبدل le mot de passe تاع الحساب.",
        "بعض المرات نخلط الدارجة مع الفرنسية.",
        "جودة التسجيل مهمة باش يكون التدريب صحيح.",
        "كل تسجيل مقبول يساعد في تطوير نموذج جزائري أحسن."
    )

    /**
     * Each Pair holds the Arabic prompt first and its French wording second; a task takes the
     * first as promptAr and the second as promptFr.
     */
    val SPONTANEOUS_PROMPTS = listOf(
        Pair(
            "عرّف بنفسك بلا ما تقول اسمك الكامل ولا عنوانك.",
            "Présentez-vous sans donner votre nom complet ni votre adresse."
        ),
        Pair(
            "احكيلنا كيفاش يدوز نهارك العادي.",
            "Racontez-nous comment se déroule une journée habituelle."
        ),
        Pair(
            "اشرح كيفاش تروح من داركم للخدمة أو للقراية.",
            "Expliquez comment vous vous déplacez de chez vous au travail ou à l'école."
        ),
        Pair(
            "احكي على أكلة جزائرية تحبها وكيفاش تتحضر.",
            "Parlez d'un plat algérien que vous aimez et comment il est préparé."
        ),
        Pair(
            "صف الحي أو المدينة لي كبرت فيها.",
            "Décrivez le quartier ou la ville où vous avez grandi."
        ),
        Pair(
            "احكي على رحلة درتها داخل الجزائر.",
            "Racontez un voyage que vous avez fait en Algérie."
        ),
        Pair(
            "اشرح مشكل صرا لك مع طلبية أو خدمة توصيل.",
            "Expliquez un problème rencontré avec une commande ou un service de livraison."
        ),
        Pair(
            "احكي كيفاش تستعمل الهاتف في حياتك اليومية.",
            "Racontez comment vous utilisez votre téléphone au quotidien."
        ),
        Pair(
            "صف الجو في منطقتك خلال الصيف والشتاء.",
            "Décrivez le climat dans votre région en été et en hiver."
        ),
        Pair(
            "احكي على عادة أو تقليد معروف في ولايتك.",
            "Racontez une coutume ou tradition connue dans votre wilaya."
        )
    )

    /**
     * Holds 58 entries in code order from 01 to 58. Each entry is a two-digit zero-padded code, a
     * spaced hyphen and the wilaya name.
     */
    val WILAYAS_58 = listOf(
        "01 - Adrar", "02 - Chlef", "03 - Laghouat", "04 - Oum El Bouaghi", "05 - Batna",
        "06 - Béjaïa", "07 - Biskra", "08 - Béchar", "09 - Blida", "10 - Bouira",
        "11 - Tamanrasset", "12 - Tébessa", "13 - Tlemcen", "14 - Tiaret", "15 - Tizi Ouzou",
        "16 - Alger", "17 - Djelfa", "18 - Jijel", "19 - Sétif", "20 - Saïda",
        "21 - Skikda", "22 - Sidi Bel Abbès", "23 - Annaba", "24 - Guelma", "25 - Constantine",
        "26 - Médéa", "27 - Mostaganem", "28 - M'Sila", "29 - Mascara", "30 - Ouargla",
        "31 - Oran", "32 - El Bayadh", "33 - Illizi", "34 - Bordj Bou Arréridj", "35 - Boumerdès",
        "36 - El Tarf", "37 - Tindouf", "38 - Tissemsilt", "39 - El Oued", "40 - Khenchela",
        "41 - Souk Ahras", "42 - Tipaza", "43 - Mila", "44 - Aïn Defla", "45 - Naâma",
        "46 - Aïn Témouchent", "47 - Ghardaïa", "48 - Relizane", "49 - Timimoun", "50 - Bordj Badji Mokhtar",
        "51 - Ouled Djellal", "52 - Béni Abbès", "53 - In Salah", "54 - In Guezzam", "55 - Touggourt",
        "56 - Djanet", "57 - El M'Ghair", "58 - El Meniaa"
    )
}
