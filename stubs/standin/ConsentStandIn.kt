// Stand-in for the EEA consent service, which is not rebuilt here. It answers "not in the EEA"
// unless a test's own call to answerInEea says otherwise; showing the form only counts the request.
package standin

object ConsentStandIn {
    private var inEea = false

    var formRequests = 0
        private set

    fun answerInEea(inEea: Boolean) {
        this.inEea = inEea
    }

    fun isInEea() = inEea

    fun showForm() {
        formRequests++
    }
}
