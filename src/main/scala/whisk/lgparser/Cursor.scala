package whisk.lgparser

/**
  * Cursor holds info about current node and other info that represents part of the matching path in the Network
  * @param network -- reference to current network
  * @param node -- current node
  * @param position -- current position in input string
  * @param record -- tokens so far captured
  */
case class Cursor(network:String, node:String, position:Int, record:List[Record]) {

  // Constructor for Cursor with empty record
  def this(network:String, node:String, position:Int) = this(network, node, position, List[Record]())

  // Constructor for initial Cursor
  def this(network:String, position:Int) = this(network, "START", position, List[Record]())

  /**
   * Records are prepended, so the last one is the earliest captured; with none captured the cursor
   * starts at its own position.
   */
  def start:Int = if (record.isEmpty) position else record.last.start

  // Creates new cursor based on current with new node and/or record added
  def advance(newNode:String,  newRecord:Record):Cursor = {

    // Empty records are not added
    if (newRecord.ntype == PatternType.kEMPTY && newRecord.label == null)
      // Position still moves to the skipped record's end.
      new Cursor(network, newNode, newRecord.end, record)

    else
      new Cursor(network, newNode, newRecord.end, newRecord :: record)

  }
}
