package whisk.lgparser

/**
  * Provides hardcoded charts for testing purposes
  */
object ChartProvider {

  // Chart for pattern:
  // *G/1
  def simpleChartPass: List[Record] = List(
    new Record(Pattern(PatternType.kTOKEN, "1"), List.empty, 0, 1,""),
    new Record(Pattern(PatternType.kTOKEN, "G"), List.empty, 1, 2, "")
  )

  // Chart for pattern:
  // *PINT/1
  def simpleChartFail: List[Record] = List(
    new Record(Pattern(PatternType.kTOKEN, "1"), List.empty, 0, 1, ""),
    new Record(Pattern(PatternType.kTOKEN, "PINT"), List.empty, 1, 2, "")
  )

}
