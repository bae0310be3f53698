// Stand-in for the store's billing service, which is not rebuilt here. Every purchase is answered
// unpaid; only a test's own call to answerWith makes it answer paid or pending.
package standin

object BillingStandIn {
    enum class Answer { UNPAID, PAID, PENDING }

    private var answer = Answer.UNPAID

    fun answerWith(answer: Answer) {
        this.answer = answer
    }

    fun purchase(onAnswer: (Answer) -> Unit) = onAnswer(answer)
}
