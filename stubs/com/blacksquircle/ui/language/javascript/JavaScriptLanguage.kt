/*
 * Replacement for editorkit's language-javascript (not served), on language-base's Language:
 * a styler that colours JavaScript with the scheme's colours, and suggestions of JavaScript's
 * keywords and the words of the text. Its parser reports no errors.
 */
package com.blacksquircle.ui.language.javascript

import com.blacksquircle.ui.language.base.Language
import com.blacksquircle.ui.language.base.model.ColorScheme
import com.blacksquircle.ui.language.base.model.ParseResult
import com.blacksquircle.ui.language.base.model.Suggestion
import com.blacksquircle.ui.language.base.parser.LanguageParser
import com.blacksquircle.ui.language.base.provider.SuggestionProvider
import com.blacksquircle.ui.language.base.span.StyleSpan
import com.blacksquircle.ui.language.base.span.SyntaxHighlightSpan
import com.blacksquircle.ui.language.base.styler.LanguageStyler
import com.blacksquircle.ui.language.base.utils.WordsManager

class JavaScriptLanguage : Language {
    override fun getName() = "javascript"

    private val provider = JavaScriptProvider()

    override fun getParser(): LanguageParser = JavaScriptParser
    override fun getProvider(): SuggestionProvider = provider
    override fun getStyler(): LanguageStyler = JavaScriptStyler

    private object JavaScriptParser : LanguageParser {
        override fun execute(name: String, source: String) = ParseResult(null)
    }

    private class JavaScriptProvider : SuggestionProvider {
        private val wordsManager = WordsManager()
        private val keywords = KEYWORDS.map { Suggestion(Suggestion.Type.NONE, it, "") }

        override fun getAll(): Set<Suggestion> = wordsManager.getWords() + keywords
        override fun processLine(lineNumber: Int, text: String) = wordsManager.processLine(lineNumber, text)
        override fun deleteLine(lineNumber: Int) = wordsManager.deleteLine(lineNumber)
        override fun clearLines() = wordsManager.clearLines()
    }

    private object JavaScriptStyler : LanguageStyler {
        private val tokens = Regex(
            "(//[^\\n]*|/\\*[\\s\\S]*?(?:\\*/|$))" +
                "|(\"(?:\\\\.|[^\"\\\\\\n])*\"?|'(?:\\\\.|[^'\\\\\\n])*'?|`(?:\\\\.|[^`\\\\])*`?)" +
                "|\\b(${KEYWORDS.joinToString("|")})\\b" +
                "|\\b(true|false|null|undefined|NaN|Infinity)\\b" +
                "|\\b(0[xX][0-9a-fA-F]+|\\d+(?:\\.\\d+)?(?:[eE][+-]?\\d+)?)\\b"
        )

        /**
         * Colours only comments, strings, keywords, literal constants and numbers, with the first
         * matching group in that order winning; editorkit's JavaScript styler also colours other
         * tokens, such as operators and method names.
         */
        override fun execute(source: String, scheme: ColorScheme): List<SyntaxHighlightSpan> {
            return tokens.findAll(source).map { match ->
                val color = when {
                    match.groups[1] != null -> scheme.commentColor
                    match.groups[2] != null -> scheme.stringColor
                    match.groups[3] != null -> scheme.keywordColor
                    match.groups[4] != null -> scheme.langConstColor
                    else -> scheme.numberColor
                }
                SyntaxHighlightSpan(StyleSpan(color), match.range.first, match.range.last + 1)
            }.toList()
        }
    }

    private companion object {
        val KEYWORDS = listOf(
            "async", "await", "break", "case", "catch", "class", "const", "continue", "debugger",
            "default", "delete", "do", "else", "export", "extends", "finally", "for", "function",
            "if", "import", "in", "instanceof", "let", "new", "of", "return", "static", "super",
            "switch", "this", "throw", "try", "typeof", "var", "void", "while", "with", "yield"
        )
    }
}
