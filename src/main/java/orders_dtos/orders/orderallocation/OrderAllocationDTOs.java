/*
 * Request and response bodies for allocating OTL and OPL quantities to factories and for reading
 * allocation views. Every class has Lombok accessors, equals, and no-args and all-args
 * constructors, and maps to JSON with snake_case keys, ignoring unknown properties on read.
 * Requests name the account plus an OTL or OPL id, or a list of them. View responses carry rows as
 * lists of string-to-string maps.
 */
package orders_dtos.orders.orderallocation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import n_planning_tool_dtos.AccountDTOs;

import orders_dtos.orders.iddefinitions.OPLIdDefinitions;
import orders_dtos.orders.iddefinitions.OTLIdDefinitions;

public interface OrderAllocationDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrdersBulkAllocationRequestDTO {
    private AccountDTOs.AccountId accountId;
    private List<OTLIdDefinitions.OTLId> otlIds;
    /**
     * A single factory id is sent alongside the whole otlIds list.
     */
    private long factoryId;
  }

  /**
   * The all-args constructor takes accountId, otlId, factoryId and qty in that order. factoryId
   * and qty are both long, so reordering the fields would still compile but would swap the values
   * at call sites such as the client example.
   */
  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderAllocationRequestDTO {
    private AccountDTOs.AccountId accountId;
    private OTLIdDefinitions.OTLId otlId;
    private long factoryId;
    private long qty;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderAllocationRequestDTOV2 {
    private AccountDTOs.AccountId accountId;
    private OTLIdDefinitions.OTLId otlId;
    /**
     * Holds many factory-id-to-quantity pairs in one request, where OrderAllocationRequestDTO
     * carries one. JSON {"5": 600, "6": 400} reads as keys 5L and 6L.
     */
    private Map<Long, Long> qtyByFactoryId;
  }

  /**
   * The OPL counterpart of OrderAllocationRequestDTO, with the same factoryId-then-qty constructor
   * order.
   */
  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderOPLAllocationRequestDTOAS {
    private AccountDTOs.AccountId accountId;
    private OPLIdDefinitions.OPLId oplId;
    private long factoryId;
    private long qty;
  }

  /**
   * Has the same fields and JSON shape as OrderOPLAllocationRequestDTOAS; only the type tells the
   * two apart.
   */
  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class PartialOPLAllocationRequestDTOAS {
    private AccountDTOs.AccountId accountId;
    private OPLIdDefinitions.OPLId oplId;
    private long factoryId;
    private long qty;
  }

  /**
   * ColorLevelOrderAllocationViewRequestDTO, OrderAllocationByFactoryRequestDTO and
   * DeleteAllocationsByOTLIdRequestDTO share this same account-plus-OTL shape.
   */
  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class ColorLevelOrderAllocationViewRequestDTO {
    private AccountDTOs.AccountId accountId;
    private OTLIdDefinitions.OTLId otlId;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderAllocationByFactoryRequestDTO {
    private AccountDTOs.AccountId accountId;
    private OTLIdDefinitions.OTLId otlId;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class DeleteAllocationsByOTLIdRequestDTO {
    private AccountDTOs.AccountId accountId;
    private OTLIdDefinitions.OTLId otlId;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderAllocationViewResponseDTO {
    private OTLIdDefinitions.OTLId otlId;
    /**
     * Each row maps string keys to string values, so any typed value must be parsed by whoever
     * reads it.
     */
    private List<Map<String, String>> rows;
  }

  /**
   * Has the same fields and JSON shape as OrderAllocationViewResponseDTO.
   */
  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderAllocationViewResponseDTOV2 {
    private OTLIdDefinitions.OTLId otlId;
    private List<Map<String, String>> rows;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderAllocationByViewTypeRequestDTO {
    private AccountDTOs.AccountId accountId;
    private OTLIdDefinitions.OTLId otlId;
    /**
     * A free string that nothing here checks against a set of values.
     */
    private String viewType;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderAllocationByViewTypeResponseDTO {
    private String viewType;
    private List<Map<String, String>> rows;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderAllocationByFactoryResponseDTO {
    /**
     * Keys are read from JSON object key strings as Long, so a non-numeric key fails the read.
     */
    private Map<Long, Long> allocatedQtyByFactoryId;
  }

  /**
   * Its response type, OPLOrderAllocationViewResponseDTO, carries only rows, with no OPL ids of
   * its own.
   */
  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OPLOrderAllocationViewRequestDTO {
    private AccountDTOs.AccountId accountId;
    private List<OPLIdDefinitions.OPLId> oplIds;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OPLOrderAllocationViewResponseDTO {
    private List<Map<String, String>> rows;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class CreateSplitViewRequestDTO {
    private AccountDTOs.AccountId accountId;
    private OTLIdDefinitions.OTLId otlId;
    /**
     * A list, so duplicates and order are kept as sent.
     */
    private List<Long> factoryIds;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class DeleteAllocationsByOPLIdRequestDTO {
    private AccountDTOs.AccountId accountId;
    private OPLIdDefinitions.OPLId oplId;
  }
}
